// Stand-in for the com.leff.midi MIDI-file library, which no registry here serves: written from
// this project's callers, with only the members they use.
package com.leff.midi.util;

/**
 * A MIDI variable-length quantity: seven bits a byte, most significant first, the high bit set on
 * every byte but the last. Up to four bytes.
 */
public class VariableLengthInt {
	private int mValue;
	private byte[] mBytes;

	public VariableLengthInt(int value) {
		setValue(value);
	}

	public void setValue(int value) {
		mValue = value;
		int count = 1;
		while (count < 4 && (value >>> (7 * count)) != 0) {
			count++;
		}
		mBytes = new byte[count];
		for (int i = 0; i < count; i++) {
			int shift = 7 * (count - 1 - i);
			mBytes[i] = (byte) (((value >>> shift) & 0x7F) | (i < count - 1 ? 0x80 : 0));
		}
	}

	public int getValue() {
		return mValue;
	}

	public int getByteCount() {
		return mBytes.length;
	}

	public byte[] getBytes() {
		return mBytes;
	}
}
