package com.jalnetec.android.camera;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

/**
 * Laid over the camera preview. Frames the band MainActivity.cropImage keeps, the middle third of
 * the picture's height at full width, so the staff can be fitted into it.
 */
public class DrawRectView extends View {
	private final Paint paint = new Paint();

	public DrawRectView(Context context) {
		super(context);
		paint.setColor(Color.GREEN);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(3);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawRect(0, getHeight() / 3, getWidth(), getHeight() * 2 / 3, paint);
	}
}
