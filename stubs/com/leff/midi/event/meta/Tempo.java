// Stand-in for the com.leff.midi MIDI-file library, which no registry here serves: written from
// this project's callers, with only the members they use.
package com.leff.midi.event.meta;

import com.leff.midi.util.VariableLengthInt;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Set tempo at tick 0, stored as microseconds per quarter note.
 */
public class Tempo extends MetaEvent {
	private int mMpqn = 500000;

	public Tempo() {
		super(0, 0, MetaEventType.TEMPO, new VariableLengthInt(3));
	}

	public void setBpm(float bpm) {
		mMpqn = Math.round(60000000 / bpm);
	}

	@Override
	public int getEventSize() {
		return 2 + mLength.getByteCount() + 3;
	}

	@Override
	public void writeToFile(OutputStream out) throws IOException {
		super.writeToFile(out);
		out.write(mLength.getBytes());
		out.write(new byte[] { (byte) (mMpqn >> 16), (byte) (mMpqn >> 8), (byte) mMpqn });
	}
}
