/*
 * Writes SnapMidi.createMidiTracks output to a temporary file through com.leff.midi and reads it
 * back with javax.sound.midi through MidiNotes. The checks cover chord timing, sharps and flats,
 * invalid notes left unplayed, and a long text meta event that survives the round trip.
 */
package com.jalnetec.android;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.leff.midi.MidiFile;
import com.leff.midi.MidiTrack;
import com.leff.midi.event.NoteOff;
import com.leff.midi.event.NoteOn;
import com.leff.midi.event.meta.Text;

import java.io.File;
import java.util.Collections;

import javax.sound.midi.MetaMessage;
import javax.sound.midi.Track;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SnapMidiTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * resolution is ticks per quarter note, written into the header chunk.
	 */
	private MidiNotes write(int resolution, MidiTrack... tracks) throws Exception {
		File file = folder.newFile();
		new MidiFile(resolution, tracks).writeToFile(file);
		return new MidiNotes(file);
	}

	@Test
	public void notesWithinAStaffHeightSoundAsAChordThatAdvancesByItsShortestNote() throws Exception {
		SnapNote[] notes = { new SnapNote(100, 50, 5, 0, 20, 0.5), new SnapNote(110, 40, 7, 0, 20, 0.25),
				new SnapNote(200, 50, 5, 0, 20, 0.25) };
		// The first two notes start together at tick 0. The chord advances by its shorter note,
		// 0.25 or 120 ticks, so the third note starts at tick 120, while the 0.5 note is held 240.
		MidiNotes midi = write(480, SnapMidi.createMidiTracks(notes, 120, 4, 4, 0, 0));

		assertArrayEquals(new long[] { 0, 64, 240 }, midi.notes.get(0));
		assertArrayEquals(new long[] { 0, 67, 120 }, midi.notes.get(1));
		assertArrayEquals(new long[] { 120, 64, 120 }, midi.notes.get(2));
		assertEquals(500, notes[2].getTimePosition());
	}

	@Test
	public void sharpsAndFlatsMoveThePitchAndInvalidNotesAreNotPlayed() throws Exception {
		// Built with 5 the note is pitch 64 and with 7 it is 67. A sharp adds one (65) and a flat
		// takes one away (66).
		SnapNote sharp = new SnapNote(100, 50, 5, 0, 20, 0.25);
		sharp.setNotemodifier(1);
		SnapNote invalid = new SnapNote(200, 50, 5, 0, 20, 0.25);
		invalid.setValid(false);
		SnapNote flat = new SnapNote(300, 50, 7, 0, 20, 0.25);
		flat.setNotemodifier(-1);
		MidiNotes midi = write(480, SnapMidi.createMidiTracks(new SnapNote[] { sharp, invalid, flat }, 120, 4, 4, 0, 0));

		// The note marked invalid writes no note event, so two notes remain.
		assertEquals(2, midi.notes.size());
		assertEquals(65, midi.notes.get(0)[1]);
		assertEquals(66, midi.notes.get(1)[1]);
	}

	@Test
	public void aTextEventWrittenThroughATrackReadsBackAsItsText() throws Exception {
		// At least 420 characters, so the text's length cannot fit in one variable-length byte,
		// which holds at most 127.
		String text = String.join("", Collections.nCopies(30, "sheet music \u00e9 "));
		MidiTrack track = new MidiTrack();
		// Inserted out of tick order on purpose. MidiTrack sorts by tick and keeps insertion order
		// within a tick, so the Text comes before the NoteOn at tick 0 and is event 0 of the
		// track.
		track.insertEvent(new NoteOff(480, 0, 60, 0));
		track.insertEvent(new Text(0, 0, text));
		track.insertEvent(new NoteOn(0, 0, 60, 100));
		MidiNotes midi = write(480, track);

		Track read = midi.sequence.getTracks()[0];
		MetaMessage meta = (MetaMessage) read.get(0).getMessage();
		assertEquals(1, meta.getType());
		assertEquals(text, new String(meta.getData()));
		assertArrayEquals(new long[] { 0, 60, 480 }, midi.notes.get(0));
	}
}
