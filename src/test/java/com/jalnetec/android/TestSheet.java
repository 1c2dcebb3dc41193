package com.jalnetec.android;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/** A test photo of one staff and, from its .txt, the notes drawn on it: x, MIDI pitch and rhythm. */
final class TestSheet {
	final Bitmap bitmap;
	final List<Integer> xs = new ArrayList<Integer>();
	final List<Integer> pitches = new ArrayList<Integer>();
	final List<Double> rhythms = new ArrayList<Double>();

	TestSheet(String name) throws Exception {
		bitmap = BitmapFactory.decodeStream(TestSheet.class.getResourceAsStream("/" + name));
		BufferedReader notes = new BufferedReader(new InputStreamReader(TestSheet.class.getResourceAsStream("/" + name + ".txt")));
		for (String line; (line = notes.readLine()) != null;) {
			if (line.startsWith("#")) continue;
			String[] f = line.replaceAll("[a-z]+=", "").split(" ");
			xs.add(Integer.valueOf(f[0]));
			pitches.add(Integer.valueOf(f[3]));
			rhythms.add(f[4].equals("half") ? 0.5 : f[4].equals("quarter") ? 0.25 : 0.125);
		}
	}

	/** Indexes of the drawn notes that no found note matches in place, pitch and rhythm. */
	List<Integer> missing(SnapNote[] found) {
		List<Integer> missing = new ArrayList<Integer>();
		for (int i = 0; i < xs.size(); i++) {
			boolean matched = false;
			for (SnapNote n : found) {
				matched |= n.isValid() && Math.abs(n.getX() - xs.get(i)) < n.getStaffHeightAtNote()
						&& n.getPitch() == pitches.get(i) && n.getRythm() == rhythms.get(i);
			}
			if (!matched) missing.add(i);
		}
		return missing;
	}
}
