package com.jalnetec.android;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * Draws the shared background bitmap and cyan note markers straight onto the surface.
 */
public final class  AnimationView extends SurfaceView implements SurfaceHolder.Callback {

	private static final int CURRENT_POINT_OPACITY = 0xA0;	
	public SnapNote[] sn = null;
	public int snapnoteindex=0;
	public int imwidth=0;
	public int imheight=0;
	public int currx=0;

	private final Paint paint = new Paint();
	private SurfaceHolder mSurfaceHolder;
	private Rect frame;
	private Context context;
	
	public AnimationView(Context context) {
		super(context);
		this.context = context;
		frame = new Rect();
		mSurfaceHolder = getHolder();
	}

	public AnimationView(Context context, AttributeSet bAtts) {
		super(context,bAtts);
		this.context = context;
		frame = new Rect();
		mSurfaceHolder = getHolder();
	}
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
	}
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
	}
	
	@Override
	public void onDraw(Canvas canvas) {
	}
	
	public void drawGlyph() {
		Canvas c = null;
		try {
			c = mSurfaceHolder.lockCanvas(null);
			// Drawing holds the holder's monitor so draws from different threads don't interleave.
			synchronized (mSurfaceHolder) {
				doDraw(c);
			}
		} finally {
			// do this in a finally so that if an exception is thrown
			// during the above, we don't leave the Surface in an
			// inconsistent state
			if (c != null) {
				mSurfaceHolder.unlockCanvasAndPost(c);
			}
		}
	}

	public void drawBackGround() {
		Canvas c = null;
		try {
			c = mSurfaceHolder.lockCanvas(null);
			synchronized (mSurfaceHolder) {
				doDrawBackGround(c);
			}
		} finally {
			// do this in a finally so that if an exception is thrown
			// during the above, we don't leave the Surface in an
			// inconsistent state

			if (c != null) {
				mSurfaceHolder.unlockCanvasAndPost(c);
			}
		}
	}



	private void doDrawBackGround(Canvas canvas)
	{
	    // Nothing to draw on, or nothing to draw yet.
	    if(canvas == null || SnapManager.theBitmap == null) return;
	    Rect r1 = new Rect();
	    r1.set(0, 0,SnapManager.theBitmap.getWidth(),SnapManager.theBitmap.getHeight());
	    Rect r2 = new Rect();
	    r2.set(0,0, getWidth(),getHeight());
        canvas.drawBitmap(SnapManager.theBitmap, r1, r2, null);
	}
	
	
	private void doDraw(Canvas canvas)
	{
		// Draw the background image. Operations on the Canvas accumulate
		// so this is like clearing the screen.
		try{
		if(SnapManager.theBitmap!=null) {
		
		    Rect r1 = new Rect();
		    // Whole bitmap to whole view, so the image is stretched to fill the view.
		    r1.set(0, 0,SnapManager.theBitmap.getWidth(),SnapManager.theBitmap.getHeight());
		    Rect r2 = new Rect();
		    r2.set(0,0, getWidth(),getHeight());

		    canvas.drawBitmap(SnapManager.theBitmap, r1, r2, null);
	
			paint.setColor(Color.CYAN);
			// Alpha is set after the colour, since setColor replaces the alpha too.
			paint.setAlpha(120);
			
			if(sn!=null){
			// Inclusive bound: sn needs at least snapnoteindex + 1 entries.
			for(int i=0;i<=snapnoteindex;i++){
				if(sn[i].isValid()) {
					// scale note position from bitmap to view coordinates
					int x= sn[i].getX()*getWidth()/SnapManager.theBitmap.getWidth();
					int y= sn[i].getY()*getHeight()/SnapManager.theBitmap.getHeight();
					RectF oval = new RectF();
					// The oval is 20 by 20, its left edge at x and centred on y.
					oval.set(x, y-10, x+20, y+10);
					canvas.drawOval(oval,paint);
				}
			}
			}
		}
		} catch( Exception e) {};
		
		
	}

}
