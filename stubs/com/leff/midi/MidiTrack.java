// Stand-in for the com.leff.midi MIDI-file library, which no registry here serves: written from
// this project's callers, with only the members they use.
package com.leff.midi;

import com.leff.midi.event.MidiEvent;

import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Events of one track chunk. They are written in tick order; events on the same tick keep the
 * order they were inserted in.
 */
public class MidiTrack {
	private static final byte[] END_OF_TRACK = { 0, (byte) 0xFF, 0x2F, 0 };

	private final List<MidiEvent> mEvents = new ArrayList<MidiEvent>();

	public void insertEvent(MidiEvent event) {
		mEvents.add(event);
	}

	void writeToFile(DataOutputStream out) throws IOException {
		List<MidiEvent> events = new ArrayList<MidiEvent>(mEvents);
		events.sort(null);
		int size = END_OF_TRACK.length;
		long lastTick = 0;
		for (MidiEvent event : events) {
			event.setDelta(event.getTick() - lastTick);
			lastTick = event.getTick();
			size += event.getDeltaByteCount() + event.getEventSize();
		}
		out.writeBytes("MTrk");
		out.writeInt(size);
		for (MidiEvent event : events) {
			event.writeToFile(out);
		}
		out.write(END_OF_TRACK);
	}
}
