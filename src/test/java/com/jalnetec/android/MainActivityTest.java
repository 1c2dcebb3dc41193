/*
 * Drives MainActivity under Robolectric and checks three things: the state of the first screen,
 * that the tempo seek bar sets the tempo that createMidiBeforePlay writes into the MIDI file, and
 * that the clef and key controls open the demo dialog instead of a chooser. MidiNotes reads the
 * written file back through javax.sound.midi, so the tempo is checked as a player would see it.
 */
package com.jalnetec.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Environment;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * JUnit makes a new test instance for each test, so every test gets its own activity, already
	 * taken through create, start and resume.
	 */
	private final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

	@Test
	public void startShowsTheMainScreen() {
		assertEquals(R.drawable.t, shadowOf(((ImageView) activity.findViewById(R.id.ClefImage)).getDrawable()).getCreatedFromResId());
		assertEquals(R.drawable.t_c, shadowOf(((ImageView) activity.findViewById(R.id.KeyImage)).getDrawable()).getCreatedFromResId());
		SeekBar bar = activity.findViewById(R.id.seekBar1);
		// Progress 60 shows "120" here and progress 30 shows "90" below, so both fit a shown tempo
		// of progress plus 60.
		assertEquals(60, bar.getProgress());
		assertEquals(120, bar.getMax());
		assertEquals("120", ((TextView) activity.findViewById(R.id.tempoTextView)).getText().toString());
		assertTrue(activity.findViewById(R.id.btn_crop).isEnabled());
		assertFalse(activity.findViewById(R.id.PlayButton).isEnabled());
		FrameLayout frame = activity.findViewById(R.id.iv_photo);
		// A FrameLayout draws later children on top, so animationView is painted over mImageView.
		assertEquals(activity.mImageView, frame.getChildAt(0));
		assertEquals(activity.animationView, frame.getChildAt(1));
		// Starting the activity leaves exactly one entry in external storage, and that entry is a
		// directory.
		File[] storage = Environment.getExternalStorageDirectory().listFiles();
		assertEquals(1, storage.length);
		assertTrue(storage[0].isDirectory());
	}

	@Test
	public void tempoBarSetsTheTempoOfTheNextMidiFile() throws Exception {
		((SeekBar) activity.findViewById(R.id.seekBar1)).setProgress(30);
		assertEquals("90", ((TextView) activity.findViewById(R.id.tempoTextView)).getText().toString());

		// One SnapNote with rhythm 0.25 is enough to carry the tempo into the file.
		activity.animationView.sn = new SnapNote[] { new SnapNote(100, 50, 5, 64, 20, 0.25) };
		activity.createMidiBeforePlay();

		MidiNotes midi = new MidiNotes(new File(SnapManager.midiFileName));
		// MIDI stores tempo as whole microseconds per quarter, so 60000000 / 90 = 666666.67
		// becomes 666667. The 1e-6 tolerance absorbs that 0.33 µs of rounding.
		assertEquals(1, midi.notes.size());
		// a quarter note lasts one beat at 90 per minute
		assertEquals(60.0 / 90, midi.seconds(midi.notes.get(0)[2]), 1e-6);
	}

	@Test
	public void clefButtonAndImageShowTheDemoDialog() {
		assertEachShowsTheDemoDialog(R.id.ClefButton, R.id.ClefImage);
	}

	@Test
	public void keyButtonAndImageShowTheDemoDialog() {
		assertEachShowsTheDemoDialog(R.id.KeyButton, R.id.KeyImage);
	}

	/**
	 * Dismissing each dialog before the next click makes the next getLatestAlertDialog return the
	 * dialog that the next view opened.
	 */
	private void assertEachShowsTheDemoDialog(int... views) {
		for (int view : views) {
			activity.findViewById(view).performClick();
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			assertTrue(dialog.isShowing());
			assertTrue(shadowOf(dialog).getMessage().toString().startsWith("This feature is disabled in the Demo version"));
			dialog.dismiss();
		}
	}
}
