/*
 * Walks the Snap screen with the test camera, which records focus requests and returns the photo
 * bytes. The camera preview surface has a DrawRectView laid over it. Snap asks for autofocus;
 * failed focuses are retried, and the third failure takes the picture anyway and writes it to
 * SnapManager.mImageCaptureUri. Snap then becomes Re-Snap, which restarts the preview, and Done
 * finishes the activity.
 */
package com.jalnetec.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Camera;
import android.os.Environment;
import android.view.SurfaceView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RadioButton;

import com.jalnetec.android.camera.DrawRectView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowTestCamera.class)
public class SnapTheMusicActivityTest {

	@Test
	public void snapFocusesTakesThePictureAndOffersReSnapAndDone() {
		SnapTheMusicActivity activity = Robolectric.buildActivity(SnapTheMusicActivity.class).setup().get();
		FrameLayout frame = activity.findViewById(R.id.frameLayout1);
		assertTrue(frame.getChildAt(0) instanceof SurfaceView);
		assertTrue(frame.getChildAt(1) instanceof DrawRectView);
		Camera camera = ReflectionHelpers.getField(activity, "mCamera");
		// Calling surfaceCreated with the preview's holder is what starts the camera preview.
		activity.surfaceCreated(((SurfaceView) frame.getChildAt(0)).getHolder());
		assertTrue(shadowOf(camera).isPreviewing());

		Button snap = activity.findViewById(R.id.button_capture);
		Button done = activity.findViewById(R.id.DoneButton);
		assertFalse(done.isEnabled());
		((RadioButton) activity.findViewById(R.id.radio2)).setChecked(true);
		// The counter is static and shared across tests, so it is reset before counting.
		ShadowTestCamera.focusRequests = 0;
		// Three bytes, so the saved file's length of 3 later shows these exact bytes were written.
		ShadowTestCamera.photo = new byte[] { 1, 2, 3 };
		snap.performClick();
		assertEquals(1, ShadowTestCamera.focusRequests);
		assertEquals(Camera.Parameters.FLASH_MODE_OFF, camera.getParameters().getFlashMode());
		assertEquals(0, camera.getParameters().getZoom());
		assertFalse(snap.isEnabled());

		// a failed focus is tried again; the third try takes the picture anyway
		File picture = SnapManager.mImageCaptureUri;
		assertEquals("IMG.png", picture.getName());
		// The picture lives in a directory directly under external storage.
		assertEquals(Environment.getExternalStorageDirectory(), picture.getParentFile().getParentFile());
		for (int tries = 1; tries <= 2; tries++) {
			ShadowTestCamera.focusCallback.onAutoFocus(false, camera);
			assertEquals(1 + tries, ShadowTestCamera.focusRequests);
			// Nothing is written while focus is still being retried.
			assertFalse(picture.exists());
		}
		ShadowTestCamera.focusCallback.onAutoFocus(false, camera);
		assertEquals(3, picture.length());
		assertEquals("Re-Snap", snap.getText().toString());
		assertTrue(snap.isEnabled());
		assertTrue(done.isEnabled());

		camera.stopPreview(); // as a device does once the picture is taken
		// Pressing Re-Snap after the preview stopped restarts it and puts the label back to
		// "Snap".
		snap.performClick();
		assertTrue(shadowOf(camera).isPreviewing());
		assertEquals("Snap", snap.getText().toString());

		done.performClick();
		assertTrue(activity.isFinishing());
	}
}
