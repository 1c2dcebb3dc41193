package com.jalnetec.android;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.sound.midi.MetaMessage;
import javax.sound.midi.MidiEvent;
import javax.sound.midi.MidiSystem;
import javax.sound.midi.Sequence;
import javax.sound.midi.ShortMessage;
import javax.sound.midi.Track;

/** Reads a written MIDI file back with javax.sound.midi. */
final class MidiNotes {
	final Sequence sequence;
	/** Each note as {on tick, pitch, ticks held}, in file order; the closing pitch-0 event is left out. */
	final List<long[]> notes = new ArrayList<long[]>();
	int microsPerQuarter = -1;

	MidiNotes(File file) throws Exception {
		sequence = MidiSystem.getSequence(file);
		for (Track track : sequence.getTracks()) {
			for (int i = 0; i < track.size(); i++) {
				MidiEvent e = track.get(i);
				if (e.getMessage() instanceof MetaMessage && ((MetaMessage) e.getMessage()).getType() == 0x51) {
					byte[] d = ((MetaMessage) e.getMessage()).getData();
					microsPerQuarter = ((d[0] & 0xFF) << 16) | ((d[1] & 0xFF) << 8) | (d[2] & 0xFF);
				}
				if (!(e.getMessage() instanceof ShortMessage)) continue;
				ShortMessage m = (ShortMessage) e.getMessage();
				if (m.getCommand() == ShortMessage.NOTE_ON && m.getData2() > 0 && m.getData1() != 0) {
					notes.add(new long[] { e.getTick(), m.getData1(), offTick(track, i, m.getData1()) - e.getTick() });
				}
			}
		}
	}

	private static long offTick(Track track, int from, int pitch) {
		for (int i = from + 1; i < track.size(); i++) {
			if (track.get(i).getMessage() instanceof ShortMessage) {
				ShortMessage m = (ShortMessage) track.get(i).getMessage();
				if (m.getData1() == pitch && (m.getCommand() == ShortMessage.NOTE_OFF || m.getData2() == 0)) {
					return track.get(i).getTick();
				}
			}
		}
		return -1;
	}

	/** Seconds a note of the given ticks lasts at the file's tempo and resolution. */
	double seconds(long ticks) {
		return ticks * (microsPerQuarter / 1e6) / sequence.getResolution();
	}
}
