// Stand-in for the com.leff.midi MIDI-file library, which no registry here serves: written from
// this project's callers, with only the members they use.
package com.leff.midi.event;

import java.io.IOException;
import java.io.OutputStream;

/**
 * A three-byte channel message: status with channel, note, velocity.
 */
abstract class ChannelEvent extends MidiEvent {
	private final int mStatus;
	private final int mNote;
	private final int mVelocity;

	ChannelEvent(long tick, int type, int channel, int note, int velocity) {
		super(tick, 0);
		mStatus = type | (channel & 0x0F);
		mNote = note;
		mVelocity = velocity;
	}

	@Override
	public int getEventSize() {
		return 3;
	}

	@Override
	public void writeToFile(OutputStream out) throws IOException {
		super.writeToFile(out);
		out.write(mStatus);
		out.write(mNote);
		out.write(mVelocity);
	}
}
