// Stand-in for the com.leff.midi MIDI-file library, which no registry here serves: written from
// this project's callers, with only the members they use.
package com.leff.midi;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * A Standard MIDI File: a header chunk, then one track chunk per track.
 */
public class MidiFile {
	private final int mResolution;
	private final MidiTrack[] mTracks;

	/**
	 * @param resolution ticks per quarter note
	 */
	public MidiFile(int resolution, MidiTrack[] tracks) {
		mResolution = resolution;
		mTracks = tracks;
	}

	public void writeToFile(File file) throws IOException {
		try (DataOutputStream out = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(file)))) {
			out.writeBytes("MThd");
			out.writeInt(6);
			out.writeShort(mTracks.length > 1 ? 1 : 0);
			out.writeShort(mTracks.length);
			out.writeShort(mResolution);
			for (MidiTrack track : mTracks) {
				track.writeToFile(out);
			}
		}
	}
}
