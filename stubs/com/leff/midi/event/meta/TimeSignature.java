// Stand-in for the com.leff.midi MIDI-file library, which no registry here serves: written from
// this project's callers, with only the members they use.
package com.leff.midi.event.meta;

import com.leff.midi.util.VariableLengthInt;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Time signature at tick 0. The denominator is stored as its power of two (4 as 2).
 */
public class TimeSignature extends MetaEvent {
	private byte[] mData = { 4, 2, 24, 8 };

	public TimeSignature() {
		super(0, 0, MetaEventType.TIME_SIGNATURE, new VariableLengthInt(4));
	}

	public void setTimeSignature(int numerator, int denominator, int meter, int division) {
		mData = new byte[] { (byte) numerator, (byte) Integer.numberOfTrailingZeros(denominator), (byte) meter, (byte) division };
	}

	@Override
	public int getEventSize() {
		return 2 + mLength.getByteCount() + mData.length;
	}

	@Override
	public void writeToFile(OutputStream out) throws IOException {
		super.writeToFile(out);
		out.write(mLength.getBytes());
		out.write(mData);
	}
}
