// Stand-in for the com.leff.midi MIDI-file library, which no registry here serves: written from
// this project's callers, with only the members they use.
package com.leff.midi.event;

import com.leff.midi.util.VariableLengthInt;

import java.io.IOException;
import java.io.OutputStream;

/**
 * An event at an absolute tick. In a file it is its delta time (ticks since the track's previous
 * event) followed by getEventSize() bytes.
 */
public abstract class MidiEvent implements Comparable<MidiEvent> {
	protected long mTick;
	protected VariableLengthInt mDelta;

	protected MidiEvent(long tick, long delta) {
		mTick = tick;
		mDelta = new VariableLengthInt((int) delta);
	}

	public long getTick() {
		return mTick;
	}

	public long getDelta() {
		return mDelta.getValue();
	}

	public void setDelta(long delta) {
		mDelta.setValue((int) delta);
	}

	public int getDeltaByteCount() {
		return mDelta.getByteCount();
	}

	/** Bytes the event takes after its delta time. */
	public abstract int getEventSize();

	/** Writes the delta time; subclasses write the event after it. */
	public void writeToFile(OutputStream out) throws IOException {
		out.write(mDelta.getBytes());
	}

	public int compareTo(MidiEvent other) {
		return Long.compare(mTick, other.getTick());
	}
}
