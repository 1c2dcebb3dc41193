// Stand-in for the com.leff.midi MIDI-file library, which no registry here serves: written from
// this project's callers, with only the members they use.
package com.leff.midi.event;

public class NoteOn extends ChannelEvent {
	public NoteOn(long tick, int channel, int note, int velocity) {
		super(tick, 0x90, channel, note, velocity);
	}
}
