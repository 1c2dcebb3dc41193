package com.jalnetec.android;

import android.hardware.Camera;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;

/**
 * Device stand-in for the camera in tests: it keeps the app's autofocus callback for the test to
 * answer, and takePicture hands the app's picture callback the bytes of {@link #photo}.
 */
@Implements(Camera.class)
public class ShadowTestCamera extends ShadowCamera {
	static byte[] photo = new byte[0];
	static Camera.AutoFocusCallback focusCallback;
	static int focusRequests;

	@RealObject
	private Camera camera;

	@Implementation
	protected void autoFocus(Camera.AutoFocusCallback callback) {
		focusCallback = callback;
		focusRequests++;
	}

	@Implementation
	protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
		jpeg.onPictureTaken(photo, camera);
	}
}
