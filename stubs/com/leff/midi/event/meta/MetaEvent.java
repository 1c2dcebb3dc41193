// Stand-in for the com.leff.midi MIDI-file library, which no registry here serves: written from
// this project's callers, with only the members they use.
package com.leff.midi.event.meta;

import com.leff.midi.event.MidiEvent;
import com.leff.midi.util.VariableLengthInt;

import java.io.IOException;
import java.io.OutputStream;

/**
 * A meta event: 0xFF, its type, then mLength and that many data bytes, which subclasses write.
 */
public abstract class MetaEvent extends MidiEvent {
	protected MetaEventType mType;
	protected VariableLengthInt mLength;

	protected MetaEvent(long tick, long delta, MetaEventType type, VariableLengthInt length) {
		super(tick, delta);
		mType = type;
		mLength = length;
	}

	@Override
	public void writeToFile(OutputStream out) throws IOException {
		super.writeToFile(out);
		out.write(0xFF);
		out.write(mType.value);
	}

	public enum MetaEventType {
		TEXT_EVENT(0x01), TEMPO(0x51), TIME_SIGNATURE(0x58);

		public final int value;

		MetaEventType(int value) {
			this.value = value;
		}
	}
}
