/*
 * Holds app-wide values in static fields: the picked image, its bitmap, the tempo (default 120)
 * and the MIDI file name. It also holds a single instance bound to the Activity given to the first
 * init call. get returns null until init has run, and later init calls keep the first Activity.
 */
package com.jalnetec.android;

import android.app.Activity;
import android.graphics.Bitmap;

import java.io.File;

public final class SnapManager {
	private final Activity context;
	public static File mImageCaptureUri;
	private static SnapManager instance;
	public static  Bitmap theBitmap;
	final private static int CROP_FROM_CAMERA=2;
	final private static int PICK_FROM_CAMERA=1;
	final private static int PICK_FROM_FILE=3;
	public static int bpm=120;
	public static String midiFileName=null;
	
	public static void init(Activity context) {
		if (instance == null)
			instance = new SnapManager(context);
	}
	public static SnapManager get() {
			return instance;
	}
	private SnapManager(Activity context) {
			this.context = context;

	}

}
