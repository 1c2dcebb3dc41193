/*
 * Runs the whole path end to end with real bitmap decoding and the test camera. snap() leaves the
 * main screen through the crop button, feeds SnapTheMusicActivity a built picture, presses Done
 * and resumes MainActivity, which then reads the notes in the background. idleUntil keeps running
 * main-looper tasks until a condition holds, because the results arrive through background work
 * and posted callbacks. The MIDI file written is read back with MidiNotes and compared with the
 * TestSheet's .txt list.
 */
package com.jalnetec.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/** The path from the Snap screen through reading the notes to playing and marking them. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowTestCamera.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReadAndPlayTest {

	/**
	 * Kept so a test can drive the main activity's later lifecycle steps itself.
	 */
	private ActivityController<MainActivity> main;
	/**
	 * Set only by the create listener, so it stays null when the app never creates a MediaPlayer.
	 */
	private MediaPlayer player;

	@Before
	public void hostPlaysTheMidiFile() {
		// Gives every data source a 60000 ms duration and no preparation delay, so prepare
		// finishes at once.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
		ShadowMediaPlayer.setCreateListener((created, shadow) -> player = created);
	}

	@Test
	public void snappedNotesAreWrittenAsMidiAndPlayedWhileMarked() throws Exception {
		TestSheet sheet = new TestSheet("good_s24.png");
		MainActivity activity = snap(picture(sheet.bitmap));
		Dialog finding = ShadowDialog.getLatestDialog();
		assertEquals("finding notes...", shadowOf((ProgressDialog) finding).getMessage().toString());

		AnimationView marks = activity.animationView;
		// Reading is done once the marks array exists and the marking index has reached its last
		// note.
		idleUntil(() -> marks.sn != null && marks.snapnoteindex == marks.sn.length - 1);
		assertFalse(finding.isShowing());
		assertEquals(sheet.xs.size(), marks.sn.length);
		assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player).getState());
		File midiFile = new File(SnapManager.midiFileName);
		// The MIDI file is written as currmidi.mid in the same directory as the captured picture.
		assertEquals(new File(SnapManager.mImageCaptureUri.getParentFile(), "currmidi.mid"), midiFile);
		assertEquals(DataSource.toDataSource(SnapManager.midiFileName), shadowOf(player).getDataSource());

		MidiNotes midi = new MidiNotes(midiFile);
		assertEquals(480, midi.sequence.getResolution());
		assertEquals(sheet.pitches.size(), midi.notes.size());
		for (int i = 0; i < midi.notes.size(); i++) {
			assertEquals((long) sheet.pitches.get(i), midi.notes.get(i)[1]);
			// Held ticks are 480 times the rhythm: 0.25 gives 120 and 0.5 gives 240.
			assertEquals((long) (480 * sheet.rhythms.get(i)), midi.notes.get(i)[2]);
		}

		// The Play button comes back only after playback ends. END is the state ShadowMediaPlayer
		// gives a released player.
		idleUntil(() -> activity.findViewById(R.id.PlayButton).isEnabled());
		assertTrue(activity.findViewById(R.id.btn_crop).isEnabled());
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
	}

	@Test
	public void aPictureWithNoStaffShowsTheErrorDialog() throws Exception {
		// An all-white picture has no staff lines to find.
		Bitmap blank = Bitmap.createBitmap(900, 200, Bitmap.Config.ARGB_8888);
		blank.eraseColor(Color.WHITE);
		MainActivity activity = snap(picture(blank));
		Dialog finding = ShadowDialog.getLatestDialog();

		// The progress dialog is the latest one until another dialog replaces it, so a change
		// means the error dialog has appeared.
		idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != finding);
		AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Could not find notes.  Try Snapping again.", shadowOf(error).getMessage().toString());
		assertFalse(activity.findViewById(R.id.PlayButton).isEnabled());
		assertNull(player);
	}

	@Test
	public void leavingStopsThePlayerClearsThePictureAndCancelsTheMarking() throws Exception {
		MainActivity activity = snap(picture(new TestSheet("gapL1.png").bitmap));
		idleUntil(() -> player != null && shadowOf(player).getState() == ShadowMediaPlayer.State.STARTED);
		// noteanimator is private, so it is read by reflection; it is kept to check its
		// cancellation after destroy.
		AsyncTask<?, ?, ?> marking = ReflectionHelpers.getField(activity, "noteanimator");

		main.pause();
		// Pause alone releases the player, before stop or destroy run.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
		main.stop().destroy();
		assertNull(SnapManager.theBitmap);
		assertTrue(marking.isCancelled());
		// A cancelled AsyncTask still reaches FINISHED. Waiting for that shows the Play button
		// stays disabled even after the task has wound down.
		idleUntil(() -> marking.getStatus() == AsyncTask.Status.FINISHED);
		assertFalse(activity.findViewById(R.id.PlayButton).isEnabled());
	}

	/** A camera picture with the sheet in its middle third, the band the app keeps. */
	private static byte[] picture(Bitmap sheet) {
		// The sheet fills the middle third of a picture three times its height. A 200 px sheet,
		// for example, lands at rows 200 to 400 of a 600 px picture, the band the app keeps.
		Bitmap picture = Bitmap.createBitmap(sheet.getWidth(), sheet.getHeight() * 3, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(picture);
		canvas.drawColor(Color.WHITE);
		canvas.drawBitmap(sheet, 0, sheet.getHeight(), null);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		// PNG is lossless and ignores the quality value, so the app decodes exactly these pixels.
		picture.compress(Bitmap.CompressFormat.PNG, 100, png);
		return png.toByteArray();
	}

	/** Snap, focus, Done, and back on the main screen, as the user does it. */
	private MainActivity snap(byte[] picture) {
		main = Robolectric.buildActivity(MainActivity.class).setup();
		main.get().findViewById(R.id.btn_crop).performClick();
		// The crop click starts the Snap screen. Its intent is taken here so the test can build
		// that activity itself.
		Intent intent = shadowOf(main.get()).getNextStartedActivity();
		main.pause().stop();

		ActivityController<SnapTheMusicActivity> snapScreen = Robolectric.buildActivity(SnapTheMusicActivity.class, intent).setup();
		// Set before the capture click, because takePicture hands these bytes to the app at once.
		ShadowTestCamera.photo = picture;
		snapScreen.get().findViewById(R.id.button_capture).performClick();
		// Answers the autofocus that the capture click asked for; a successful focus takes the
		// picture.
		ShadowTestCamera.focusCallback.onAutoFocus(true, null);
		snapScreen.get().findViewById(R.id.DoneButton).performClick();
		assertTrue(snapScreen.get().isFinishing());
		snapScreen.pause().stop().destroy();

		// Coming back to the main activity is what starts the note reading.
		main.restart().resume();
		return main.get();
	}

	private static void idleUntil(BooleanSupplier done) throws InterruptedException {
		long end = System.currentTimeMillis() + 60000;
		while (!done.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			// Running queued main-thread work delivers results such as onPostExecute. The sleep
			// gives background threads time to progress.
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}
}
