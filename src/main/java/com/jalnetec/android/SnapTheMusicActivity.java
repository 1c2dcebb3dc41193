/*
 * Opens the camera, shows its preview under a rectangle overlay and saves one photo to a fixed
 * file whose location is placed in SnapManager.mImageCaptureUri. onCreate creates the file, sizes
 * the preview and opens the camera; the SurfaceView callback then starts the preview. The Snap
 * button applies the chosen flash mode and starts autofocus, mAutoFocus retries before calling
 * takePicture, and mPicture writes the bytes, enables Done and relabels the button "Re-Snap".
 * Pressing it again restarts the preview, and Done finishes the activity. The camera is released
 * in onDestroy, or in onCreate's catch if setup fails.
 */
package com.jalnetec.android;

import android.app.Activity;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RadioButton;

import com.jalnetec.android.camera.DrawRectView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/** 
* Activity to take pictures of sheet music 
*/
public class SnapTheMusicActivity extends Activity implements SurfaceHolder.Callback {
  public static final int MEDIA_TYPE_IMAGE = 1;
  public static final int MEDIA_TYPE_VIDEO = 2;
  private String TAG="Snap the Music";
  private Camera mCamera;
  private FrameLayout fl;
  private int FocusCount=0;
  private Button SnapButton;
  private Button DoneButton;
  private RadioButton autoFlashRadio;
  private RadioButton FlashOnRadio;
  private RadioButton FlashOffRadio;
  private File pictureFile;
  private DrawRectView drawrectview;
  /**
   * Defaults that onCreate overwrites with the real display size and the derived preview width.
   */
  private int screenwidth=600;
  private int screenheight=400;
  private int previewwidth=500;

  @Override
  /** 
  * Method to create activity 
  */
  public void onCreate(Bundle savedInstanceState) {
     super.onCreate(savedInstanceState);
     try{
        setContentView(R.layout.snapthemusic);
        // Create the file for the picture
        pictureFile=getOutputMediaFile(MEDIA_TYPE_IMAGE);
        SnapManager.mImageCaptureUri=pictureFile;
        // Get the screen width and height
        WindowManager wm1 = (WindowManager) getSystemService(WINDOW_SERVICE);
        int width = wm1.getDefaultDisplay().getWidth();
        int height = wm1.getDefaultDisplay().getHeight();
        screenwidth=width;
        screenheight=height;
        // Gives the preview a 4:3 width for the screen height. For example, a height of 480 gives
        // 640; with a screen width of 720 the gap is 80, under 100, so the width drops to 620.
        previewwidth=height*2048/1536;
        if(Math.abs(width-previewwidth)<100){
          previewwidth=width-100;
        }
                 
        // Must come after previewwidth and screenheight are set, because getCameraInstance reads
        // them to choose the preview size.
        mCamera = getCameraInstance();
       	try{
          mCamera.getParameters();
        }
        catch(Exception err){

        }

        // Create our Preview-view and draw rectangle
        drawrectview=new DrawRectView(this);
        SurfaceView surfaceview= new SurfaceView(this);
        fl = (FrameLayout)findViewById(R.id.frameLayout1);
        // Both views get the same size in the frame, and the overlay is added second so it is
        // drawn on top of the preview.
        fl.addView(surfaceview,previewwidth,screenheight);
        fl.addView(drawrectview,previewwidth,screenheight);
        SurfaceHolder holder= surfaceview.getHolder();
        // The camera is already open here, which surfaceCreated relies on when it calls
        // setPreviewDisplay.
        holder.addCallback(this);
        holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

        // Add a listener to the Capture button
        SnapButton = (Button) findViewById(R.id.button_capture);
        autoFlashRadio=(RadioButton)findViewById(R.id.radio0);
        FlashOnRadio=(RadioButton)findViewById(R.id.radio1);
        FlashOffRadio=(RadioButton)findViewById(R.id.radio2);
        DoneButton = (Button) findViewById(R.id.DoneButton);
        DoneButton.setEnabled(false);
        SnapButton.setOnClickListener(
           new View.OnClickListener() {
               @Override
               public void onClick(View v) {
	  						 // The button's text holds the capture state: "Snap" takes a picture
	  						 // and any other text, such as "Re-Snap", restarts the preview.
	  						 String mystring=SnapButton.getText().toString();
                 DoneButton.setEnabled(false);
	  						 if( mystring.equalsIgnoreCase("Snap") ){
                    // Stays disabled until mPicture re-enables it, so a second capture can't start
                    // while one is in progress.
                    SnapButton.setEnabled(false);
                    Camera.Parameters cp=mCamera.getParameters();
                    cp.setZoom(0);
                    cp.flatten();
                    // A device without a flash lists no flash modes, and setting one would make
                    // setParameters throw.
                    if(cp.getSupportedFlashModes()==null){
                    }
                    else if(autoFlashRadio.isChecked()){
                      cp.setFlashMode(Camera.Parameters.FLASH_MODE_AUTO);
                    }
                    else if(FlashOnRadio.isChecked()){
                      cp.setFlashMode(Camera.Parameters.FLASH_MODE_ON);
                    }
                    else if(FlashOffRadio.isChecked()){
                      cp.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                    }
                    cp.flatten();
                    mCamera.setParameters(cp);
                    mCamera.getParameters().flatten();
          	        {
          	            // get an image from the camera
                        FocusCount=0;
                        mCamera.autoFocus(mAutoFocus);
          	        }
	  						 }
               else{
                  // The preview stops after takePicture, so it has to be restarted before another
                  // shot.
                  mCamera.startPreview();
                  SnapButton.setText("Snap");
               }
               }
           }
        );

        DoneButton.setOnClickListener(
		       new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                  finish();
               }
           }
        );
     }
     catch(Exception e){
        // Frees the camera if setup failed partway, so it is not left open.
        if(mCamera != null) mCamera.release();  	        
     }
  }

  @Override
  protected void onDestroy(){
  	  if(mCamera != null) mCamera.release();
			super.onDestroy();
  }

  /** 
  * Opens the camera and configures picture size, preview size, focus and flash
  */
	private Camera getCameraInstance(){
	    Camera c = Camera.open(); 
	    try {
	        Camera.Parameters cp=c.getParameters();
          // Asks for the largest supported size under 3.5 million pixels. For example, 2048x1536
          // (3,145,728) qualifies but 2592x1944 (5,038,848) does not.
          Camera.Size cs=getBestPictureSize(3500000,cp);
          Camera.Size csp=getBestPreviewSize(previewwidth, screenheight, cp);
          // Only what the device supports is set, so one missing feature doesn't lose the rest.
          if(cp.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_MACRO)) cp.setFocusMode(Camera.Parameters.FOCUS_MODE_MACRO);
          if(cp.getSupportedFlashModes()!=null) cp.setFlashMode(Camera.Parameters.FLASH_MODE_AUTO);

          // A null size means nothing fit the limit, and the device's current size is kept.
          if(cs!=null) cp.setPictureSize(cs.width,cs.height);
          if(csp!=null) cp.setPreviewSize(csp.width,csp.height);
          cp.setJpegQuality(100);
          cp.setZoom(0);
          c.setParameters(cp);

	    }
	    catch (Exception e){
      }
	    return c;
	}

  private Camera.PictureCallback mPicture = new Camera.PictureCallback() {

    @Override
    public void onPictureTaken(byte[] data, Camera camera) {

        try{
           // pictureFile is null when the storage directory could not be created.
           if (pictureFile == null){
              Log.d(TAG, "Error creating media file, check storage permissions: ");
              return;
           }
           else{
              try {
                 FileOutputStream fos = new FileOutputStream(pictureFile);
                 // The finally block closes the stream even when the write throws.
                 try { fos.write(data); } finally { fos.close(); }
                 DoneButton.setEnabled(true);
              } 
              catch (FileNotFoundException e) {
                 Log.d(TAG, "File not found: " + e.getMessage());
              } 
              catch (IOException e) {
                Log.d(TAG, "Error accessing file: " + e.getMessage());
              }  
              // Snap is re-enabled even if writing the file failed; Done only once it is written.
              SnapButton.setEnabled(true);
              SnapButton.setText("Re-Snap");
           }
        }
        catch(Exception err){
          if(camera !=null) camera.release();
        }
    }
	};

  private Camera.AutoFocusCallback mAutoFocus = new Camera.AutoFocusCallback() {
      @Override
      public void onAutoFocus(boolean success, Camera camera) {
          // FocusCount goes 0, 1, 2 across failed attempts, so there are at most three focus tries
          // before the shot is taken, whether or not focus succeeded.
          if( success || FocusCount>1 ){
             mCamera.takePicture(null, null, mPicture);
          }
          else{
             FocusCount++;
             // Passes this same callback again, so each retry comes back here.
             mCamera.autoFocus(this);
          }
      }
  };

  /** Create a Uri for saving an image */
  private static Uri getOutputMediaFileUri(int type){
      return Uri.fromFile(getOutputMediaFile(type));
  }

  /**
   * Images always use the same name, so each capture replaces the previous one. Videos get a
   * timestamped name, and an unknown type returns null.
   */
  private static File getOutputMediaFile(int type){
      File mediaFile=null;
      // To be safe, you should check that the SDCard is mounted
      // using Environment.getExternalStorageState() before doing this.

      File mediaStorageDir = new File(Environment.getExternalStorageDirectory(), "SnapNPlay");
      // This location works best if you want the created images to be shared
      // between applications and persist after your app has been uninstalled.

      // Create the storage directory if it does not exist
      if (! mediaStorageDir.exists()){
         // Returns null if the directory can't be made; onCreate then stores a null pictureFile.
         if (! mediaStorageDir.mkdirs()){
             Log.d("SnapNPlay", "failed to create directory");
             return null;
         }
      }

      // Create a media file name
      String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
      if (type == MEDIA_TYPE_IMAGE){
          mediaFile = new File(mediaStorageDir.getPath() + File.separator +
          "IMG.png");
      } 
      else if(type == MEDIA_TYPE_VIDEO) {
        mediaFile = new File(mediaStorageDir.getPath() + File.separator +
        "VID_"+ timeStamp + ".mp4");
      } 
      return mediaFile;
  }

  @Override
  public void surfaceChanged(SurfaceHolder holder, int format, int width, int height){
  }

  @Override
  public void surfaceCreated(SurfaceHolder holder){
      // The Surface has been created, now tell the camera where to draw the preview.
      try {
          // The preview starts only once the surface exists. On IOException the error is logged
          // and the preview stays off.
          mCamera.setPreviewDisplay(holder);
          mCamera.startPreview();
      } 
      catch (IOException e) {
          Log.d(TAG, "Error setting camera preview: " + e.getMessage());
      }
  }
  
  @Override
  public void surfaceDestroyed(SurfaceHolder holder){
  }

  private static Camera.Size getBestPictureSize(int MaxArea, Camera.Parameters parameters){
    Camera.Size result=null;
    // Keeps the largest-area size strictly below MaxArea. A size of exactly MaxArea is rejected,
    // and the result is null if every size is too big.
    for(Camera.Size size : parameters.getSupportedPictureSizes()){
      int newArea=size.width*size.height;
      // The first size under the limit becomes the candidate, and later ones replace it only with
      // a larger area.
      if (result==null && newArea<MaxArea){
        result=size;
      }
      else if(newArea<MaxArea){
        if(result !=null){
          int resultArea=result.width*result.height;
          if(newArea>resultArea){
            result=size;
          }
        }
      }
    }
    return result;
  }

  private static Camera.Size getBestPreviewSize(int width, int height, Camera.Parameters parameters) {

    Camera.Size result=null;
   
    for(Camera.Size size : parameters.getSupportedPreviewSizes()){
      // Both dimensions must be strictly smaller than the bounds. Among sizes that fit, the
      // largest area wins, and on a tie the earlier size is kept.
      if(size.width<width && size.height<height){
        if(result==null){
          result=size;
        }
        else{
          int resultArea=result.width*result.height;
          int newArea=size.width*size.height;
          if(newArea>resultArea){
            result=size;
          }
        }
      }
    }
    // Null when no preview size fits, in which case getCameraInstance leaves the preview size
    // unchanged.
    return result;
  }

}
