// Stand-in for the com.leff.midi MIDI-file library, which no registry here serves: written from
// this project's callers, with only the members they use.
package com.leff.midi.event;

public class NoteOff extends ChannelEvent {
	public NoteOff(long tick, int channel, int note, int velocity) {
		super(tick, 0x80, channel, note, velocity);
	}
}
