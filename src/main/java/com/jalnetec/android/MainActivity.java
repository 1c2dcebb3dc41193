/*
 * Lets the user photograph printed music, finds its notes, and plays them back as MIDI while an
 * overlay highlights each note in time. Returning from SnapTheMusicActivity triggers cropImage,
 * which keeps the middle third of the shot in SnapManager.theBitmap and runs ParseSnapImage to
 * fill animationView.sn. If notes are found, Play is clicked by code: createMidiBeforePlay writes
 * a MIDI file from the notes using the static TEMPO, KEY and CLEF. The MediaPlayer then plays it
 * while AnimateNotes steps animationView.snapnoteindex through the notes. The Play and snap
 * buttons are disabled while a task runs and re-enabled when AnimateNotes finishes.
 */
package com.jalnetec.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.SeekBar;
import android.widget.TextView;

import com.leff.midi.MidiFile;
import com.leff.midi.MidiTrack;

import java.io.File;
import java.io.IOException;

public class MainActivity extends Activity {
	
	private Button playbutton;
	/**
	 * Clef index from the clef dialog: 0 for treble, 1 for bass. The Key button reads it to pick
	 * which key list to show.
	 */
	private static int CLEF = 0;
	/**
	 * Position in the 15-entry key list: 0 is C, 1 to 7 the sharp keys G to C#, 8 to 14 the flat
	 * keys F to C flat. The treble and bass lists share this order.
	 */
	private static int KEY = 0;
	/**
	 * Beats per minute, kept by the SeekBar in 60..180 as progress plus 60.
	 */
	private static int TEMPO = 120;
	private ImageView kImage;
	private ImageView cImage;
	private AlertDialog alertdialog;
	private ProgressDialog dialog;
	private TextView tTempoText;
	private SeekBar TempoBar;
	public FrameLayout mainFrame;
	public ImageView mImageView;
	public AnimationView animationView;
	private AnimateNotes noteanimator;
	private MediaPlayer mediaPlayer;
	private Button snapButton;
	/**
	 * Set just before SnapTheMusicActivity starts, so that the next onResume crops and parses the
	 * new photo once.
	 */
	private boolean isSnapping = false;
	/**
	 * While true, the clef and key controls only show DemoDialog, so CLEF and KEY stay at 0.
	 */
	private boolean DEMO = true;
	
	private Bitmap animBitmap;
	
	/** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        SnapManager.init(this);
        
        // Static fields outlive an Activity instance inside the same process, so they are reset
        // here. Each new screen then starts from treble, key C and 120 bpm.
        CLEF = 0;
    	KEY = 0;
    	TEMPO = 120;
        
        // The same folder is used by createMidiBeforePlay for the MIDI file.
        File mediaStorageDir = new File(Environment.getExternalStorageDirectory(), "SnapNPlay");
		if (!mediaStorageDir.exists()){
		    mediaStorageDir.mkdirs();
		}
		
        setContentView(R.layout.main);
        
        cImage = (ImageView) findViewById(R.id.ClefImage);
        kImage = (ImageView) findViewById(R.id.KeyImage);
        playbutton = (Button) findViewById(R.id.PlayButton);
        
        mainFrame = (FrameLayout) findViewById(R.id.iv_photo);
        
        mImageView = new ImageView(this);
        animationView = new AnimationView(this);
        // A FrameLayout draws later children on top, so the note overlay is added after the photo
        // to sit above it.
        mainFrame.addView(mImageView);
        mainFrame.addView(animationView);
        
        animBitmap = Bitmap.createBitmap(700, 185, Bitmap.Config.ARGB_8888);
        
        tTempoText = (TextView) findViewById(R.id.tempoTextView);
        
        TempoBar = (SeekBar) findViewById(R.id.seekBar1);
        // Progress range 0..120 maps to tempo 60..180. A progress of 60 gives the default 120. It
        // is set before the listener exists, so the tempo text is not updated by this call.
        TempoBar.setMax(120);
        TempoBar.setProgress(60);
        
        // SnapManager is static, so a photo from an earlier instance can still be shown.
        if(SnapManager.theBitmap != null)
      	{
      		mImageView.setImageBitmap(SnapManager.theBitmap);
      	}
        
        // Stays disabled until ParseSnapImage finds at least one note.
        playbutton.setEnabled(false);
        
        snapButton = (Button) findViewById(R.id.btn_crop);
        
        snapButton.setOnClickListener(new View.OnClickListener()
        {
          @Override
          public void onClick(View v)
          {
        	  startSnapTheMusicActivity();
          }
        });
		
		Button clefbutt = (Button) findViewById(R.id.ClefButton);
		clefbutt.setOnClickListener(new View.OnClickListener(){
    		public void onClick(View v){
    			if (DEMO)
            		DemoDialog();
     			else 
     			InitClefChooser();
    		}
        });
		cImage.setOnClickListener(new View.OnClickListener(){
    		public void onClick(View v){
    			if (DEMO)
    				DemoDialog();
     			else 
     				InitClefChooser();
    		}
        });
		
		TempoBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
		{
			 public void onStopTrackingTouch(SeekBar seekBar) {
		        }

		        public void onStartTrackingTouch(SeekBar seekBar) {
		        }

		        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		        	// For example, progress 30 gives a tempo of 90.
		        	TEMPO = progress + 60;
		        	tTempoText.setText(String.valueOf(TEMPO));
		        }
		});
		
		Button keybutt = (Button) findViewById(R.id.KeyButton);
		keybutt.setOnClickListener(new View.OnClickListener(){
			
    		public void onClick(View v){
    			if (DEMO)
            		DemoDialog();
     			else if (CLEF == 0){
     				InitTrebleKeyChooser();
     			}
     			else{
     				InitBassKeyChooser();
     			}
    		}
        });
		
		kImage.setOnClickListener(new View.OnClickListener(){
    		public void onClick(View v){
    			if (DEMO)
            		DemoDialog();
     			else if (CLEF == 0){
     				InitTrebleKeyChooser();
     			}
     			else{
     				InitBassKeyChooser();
     			}
    		}
        });
    
		playbutton.setOnClickListener(new View.OnClickListener(){
    		public void onClick(View v){
    			
    			// Blocks a new snap during playback. AnimateNotes.onPostExecute enables it again.
    			snapButton.setEnabled(false);
    			
    			// The file must exist before the player is pointed at SnapManager.midiFileName
    			// below. It is rewritten from the current notes, tempo, key and clef on each
    			// press.
    			createMidiBeforePlay();

     			playMidiAndAnimation();
        
    		}
    		
    		private void playMidiAndAnimation(){
    			// Skips both audio and animation while a previous AnimateNotes run has not yet
    			// reached onPostExecute.
    			if (!noteanimator.isRunning){
	    			mediaPlayer = new MediaPlayer();
	    			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
	    			try{
	    				mediaPlayer.setDataSource(SnapManager.midiFileName);
	    				mediaPlayer.prepare();
	    			}catch(IOException e){}
	    			if (mediaPlayer.isPlaying())
	    				mediaPlayer.stop();
	    			mediaPlayer.start();
	    			
     				// A new task is needed each time because an AsyncTask can be executed only
     				// once.
     				noteanimator = new AnimateNotes();
        			noteanimator.execute(animationView);
    			}
    		}
        });

    }
    
    private void startSnapTheMusicActivity()
    {
    	Intent intent = new Intent(this, SnapTheMusicActivity.class);
    	// Must be set before the snap activity opens so that onResume knows a photo is waiting.
    	isSnapping = true;
    	startActivity(intent);
    }
       
    @Override
	protected void onResume()
    {
    	// onResume also runs on first launch and after other pauses. The flag limits cropping to
    	// the return from a snap.
    	if (isSnapping)
    	{
    		cropImage();
    	    isSnapping = false;
     
    	}
    	super.onResume();
    }
    
    @Override
    protected void onPause()
    {
    	  super.onPause();
    	  
    	  // Only a player that is still playing is stopped and released here.
    	  if (mediaPlayer != null)
          {
            if (mediaPlayer.isPlaying())
            {
              mediaPlayer.stop();
              mediaPlayer.release();
              mediaPlayer = null;
              
            }
          
          }
    }
    
    @Override
    protected void onStop() {

      super.onStop();
    }
    
    @Override
    protected void onDestroy() 
    {
    	// Drops the shared photo so a later instance does not show it.
    	SnapManager.theBitmap = null;
    	
    	if (noteanimator != null)
        {
    		// The true argument lets the running animation thread be interrupted.
    		noteanimator.cancel(true);
        }
    	
		if (mediaPlayer != null)
        {
          if (mediaPlayer.isPlaying())
          {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
            
          }
        }
		
        super.onDestroy();

     }
 
    @Override
    protected void onStart() {

      super.onStart();

    }
 
    @Override
    protected void onRestart() {

      super.onRestart();

    }
 
    
    private void cropImage()
    {
       try{	
      		if (SnapManager.theBitmap != null)
      		{
      			// The previous photo is recycled before it is replaced, to free its pixel memory.
      			SnapManager.theBitmap.recycle();
      		}
      	  			
      		// Decodes whatever path the snap activity left in SnapManager.mImageCaptureUri.
      		Bitmap bm = BitmapFactory.decodeFile(SnapManager.mImageCaptureUri.toString());
      		
    			//Create a new bmp with the band cropped
                Bitmap bmcropped = Bitmap.createBitmap(bm,
                		0,
                		bm.getHeight()/3, 
                		bm.getWidth(), 
                		bm.getHeight()/3);
                //recycle the old bmp
                bm.recycle();
    		
             SnapManager.theBitmap = bmcropped;
            
              // With no notes, the AnimateNotes run started next only redraws with index -1, which
              // clears the old marks from the overlay.
              animationView.sn = null;   
              noteanimator = new AnimateNotes();
     		  noteanimator.execute(animationView);
              
            // Dismissed in ParseSnapImage.onPostExecute.
            dialog = ProgressDialog.show(MainActivity.this, "", 
		    		"finding notes...", true);
            // Any exception in this method skips this call, so no dialog appears and the old notes
            // stay cleared.
            new ParseSnapImage().execute(animationView);
          
      }catch (Exception e) {}
    }
    
    /**
     * Finds the notes in SnapManager.theBitmap off the UI thread and stores them in
     * animationView.sn. On failure it reports through onProgressUpdate; on success it starts
     * playback.
     */
    private class ParseSnapImage extends AsyncTask<AnimationView, Void, Void>{
    	
    	protected void onPreExecute(){		
    		playbutton.setEnabled(false);
    	}
    	
    	protected Void doInBackground(AnimationView... args){
    		
    		try
    		{
    			// Runs on a worker thread, and the result is written straight into the shared view
    			// field.
    			SnapNote[] snpnotes = StudyImage.looky(SnapManager.theBitmap);
    			animationView.sn = snpnotes;
    		}
    		catch(Exception e2)
    		{
    			// publishProgress hands control to onProgressUpdate on the UI thread, which shows
    			// the error.
    			publishProgress((Void) null);
    		}
    		
    		return null;
    	}

    	protected void onPostExecute(Void unused){
    		dialog.dismiss();
    		
    		// Covers both a failed analysis and no analysis result. An empty array is treated as
    		// failure too.
    		if (animationView.sn == null)
    		{
    			publishProgress((Void) null);
    		}
    		else
    		{
    			if (animationView.sn.length == 0)
    			{
    				publishProgress((Void) null);
    			}
    			else
    			{
    			playbutton.setEnabled(true);
    			// Auto-plays: runs the Play click handler, which writes the MIDI file and starts
    			// sound and animation.
    			playbutton.performClick();
    			}
    		}
    	}
    	
    	protected void onProgressUpdate(Void... values){
    		// The marking run that cleared the overlay has enabled Play again by now.
    		playbutton.setEnabled(false);
			// The dialog cannot be cancelled, so only OK closes it.
			ErrorDialog();
		}
    }
    
   
    
    /**
     * Plays the highlight overlay against the clock. It marks nothing first, then moves
     * animationView.snapnoteindex to each note once its time has elapsed, asking the view to
     * redraw after each change.
     */
    private class AnimateNotes extends AsyncTask<AnimationView, Void, Void>{
    	/**
    	 * Read by the Play handler to avoid starting a second playback.
    	 */
    	public boolean isRunning = false;
    	protected void onPreExecute(){
    		isRunning = true;
    		playbutton.setEnabled(false);
    	}
    	protected Void doInBackground(AnimationView... args){
    		// Index -1 with one redraw blanks the marks before timing starts. This is all that
    		// happens when sn is null.
    		animationView.snapnoteindex = -1;
    		publishProgress((Void) null);
    		if (animationView.sn != null)
    		{
    		    	long starttime = System.currentTimeMillis();
    		    	
    		    	for (int i=0; i<animationView.sn.length; i++){
    		    		// Busy-waits until more milliseconds have passed since starttime than the
    		    		// note's time position. Notes are visited in array order, so a position
    		    		// earlier than the one before it is shown straight after.
    		    		while (true){
    		    			long timenow = System.currentTimeMillis();
    		    			if ((timenow - starttime) > animationView.sn[i].getTimePosition())
    		    				break;
    		    		}
    		    		animationView.snapnoteindex = i;
    		    		publishProgress((Void) null);
    		    	}
    		}
	    	
    		return null;
    	}
    	protected void onPostExecute(Void unused){
    		snapButton.setEnabled(true);
    		playbutton.setEnabled(true);
    		isRunning = false;
    		// Holds the UI thread for 2000 ms after the last note before stopping the player.
    		long starttime = System.currentTimeMillis();
	    	while (true){
	    		long timenow = System.currentTimeMillis();
	    		if ((timenow - starttime) >= 2000)
	    			break;
	    	}
    		// A player that has already finished is not stopped or released here.
    		if (mediaPlayer != null)
            {
              if (mediaPlayer.isPlaying())
              {
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
                
              }
            }
    	}
    	protected void onProgressUpdate(Void... values){
			// Runs on the UI thread, so the view is drawn from there.
			animationView.drawGlyph();
		}
    }
    
   
    
    void createMidiBeforePlay(){
    	File mediaStorageDir = new File(Environment.getExternalStorageDirectory(), "SnapNPlay");
    	
    	// Always the same name, for example <external storage>/SnapNPlay/currmidi.mid, so each
    	// play overwrites the last file.
    	String midifilename = mediaStorageDir.getPath() + File.separator+ 
				"currmidi" +".mid";
    	makeMidi(midifilename, animationView.sn);
    	SnapManager.midiFileName = midifilename;
	}
    
    private static void makeMidi(String filename, SnapNote[] snapNotes)
	{
    	
    	// The notes are turned into tracks with the current TEMPO, KEY and CLEF, plus two fixed
    	// values of 4.
    	MidiTrack[] tracks = SnapMidi.createMidiTracks(snapNotes, 
    												 TEMPO,
    												 4,
    												 4,
    												 KEY,
    												 CLEF);

    	// Create a MidiFile with the tracks we created
    	MidiFile midi = new MidiFile(4*TEMPO, tracks);

    	// Write the MIDI data to a file
    	File output = new File(filename);
    	try {
    		midi.writeToFile(output);
    	} 
    		catch (IOException e) {
    			// A write failure is only logged. The caller still stores the path and the player
    			// then reads whatever file is there.
    			System.err.println(e);
    	}
	}
 
    private void ErrorDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Could not find notes.  Try Snapping again.")
               .setCancelable(false)
               .setNeutralButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                         dialog.cancel();
                    }
               });
        builder.show(); 
    
    }
    
    /**
     * Shown by the clef and key controls while DEMO is true.
     */
    private void DemoDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("This feature is disabled in the Demo version. Please" +
        		" purchase SnapNPlay.")
               .setCancelable(false)
               .setNeutralButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                         dialog.cancel();
                    }
               });
        builder.show(); 
    
    }
    
    /**
     * Shows a two-item list with icons. The picked position becomes CLEF and sets the clef image.
     */
    private void InitClefChooser() {
    	final MenuItem[] items = {
        	      new MenuItem("Treble", R.drawable.t),
        	      new MenuItem("Bass", R.drawable.b)
        };

        ListAdapter adapter = new ArrayAdapter<MenuItem>(this,
           android.R.layout.select_dialog_item,
           android.R.id.text1,
           items){
           public View getView(int position, View convertView, ViewGroup parent) {
                   //Use super class to create the View
                   View v = super.getView(position, convertView, parent);
                    TextView tv = (TextView)v.findViewById(android.R.id.text1);
                    
                   //Put the image on the TextView
                   tv.setCompoundDrawablesWithIntrinsicBounds(items[position].icon, 0, 0, 0);

                  //Add margin between image and text (support various screen densities)
                  int dp5 = (int) (5 * getResources().getDisplayMetrics().density + 0.5f);
                  tv.setCompoundDrawablePadding(dp5);

                  return v;
           }
        };
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Choose Cleff");
        
        builder.setAdapter( adapter, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
            	// KEY and the key image are not reset here, so the chosen key index is kept when
            	// the clef changes.
            	CLEF = item;
            	if (item == 0){
            		cImage.setImageResource(R.drawable.t);	
            	}
            	else if (item == 1){
            		cImage.setImageResource(R.drawable.b);
            	}
            }
        }).show();    
    }
    
    /**
     * The list order fixes the KEY value that SnapMidi receives. Each branch below shows the icon
     * for the same position as in the array.
     */
    private void InitTrebleKeyChooser() {
    	final MenuItem[] items = {
      	      new MenuItem("C", R.drawable.t_c),
      	      new MenuItem("G", R.drawable.t_g),
      	      new MenuItem("D", R.drawable.t_d),
      	      new MenuItem("A", R.drawable.t_a),
      	      new MenuItem("E", R.drawable.t_e),
      	      new MenuItem("B", R.drawable.t_b),
      	      new MenuItem("F#", R.drawable.t_fs),
      	      new MenuItem("C#", R.drawable.t_cs),
      	      new MenuItem("F", R.drawable.t_f),
      	      new MenuItem("B flat", R.drawable.t_bf),
      	      new MenuItem("E flat", R.drawable.t_ef),
      	      new MenuItem("A flat", R.drawable.t_af),
      	      new MenuItem("D flat", R.drawable.t_df),
      	      new MenuItem("G flat", R.drawable.t_gf),
      	      new MenuItem("C flat", R.drawable.t_cf)
      };

      ListAdapter adapter = new ArrayAdapter<MenuItem>(this,
         android.R.layout.select_dialog_item,
         android.R.id.text1,
         items){
         public View getView(int position, View convertView, ViewGroup parent) {
                 //Use super class to create the View
                 View v = super.getView(position, convertView, parent);
                  TextView tv = (TextView)v.findViewById(android.R.id.text1);
                  
                 //Put the image on the TextView
                 tv.setCompoundDrawablesWithIntrinsicBounds(items[position].icon, 0, 0, 0);

                //Add margin between image and text (support various screen densities)
                int dp5 = (int) (5 * getResources().getDisplayMetrics().density + 0.5f);
                tv.setCompoundDrawablePadding(dp5);

                return v;
         }
      };
      AlertDialog.Builder builder = new AlertDialog.Builder(this);
      builder.setTitle("Choose Key");
      
      builder.setAdapter( adapter, new DialogInterface.OnClickListener() {
          public void onClick(DialogInterface dialog, int item) {
           
          	// Stored as the raw list position, 0..14.
          	KEY = item;
          	if (item == 0){
          		kImage.setImageResource(R.drawable.t_c);
          	}
          	else if (item == 1){
          		kImage.setImageResource(R.drawable.t_g);
          	}
          	else if (item == 2){
          		kImage.setImageResource(R.drawable.t_d);
          	}
          	else if (item == 3){
          		kImage.setImageResource(R.drawable.t_a);
          	}
          	else if (item == 4){
          		kImage.setImageResource(R.drawable.t_e);
          	}
          	else if (item == 5){
          		kImage.setImageResource(R.drawable.t_b);
          	}
          	else if (item == 6){
          		kImage.setImageResource(R.drawable.t_fs);
          	}
          	else if (item == 7){
          		kImage.setImageResource(R.drawable.t_cs);
          	}
          	else if (item == 8){
          		kImage.setImageResource(R.drawable.t_f);
          	}
          	else if (item == 9){
          		kImage.setImageResource(R.drawable.t_bf);
          	}
          	else if (item == 10){
          		kImage.setImageResource(R.drawable.t_ef);
          	}
          	else if (item == 11){
          		kImage.setImageResource(R.drawable.t_af);
          	}
          	else if (item == 12){
          		kImage.setImageResource(R.drawable.t_df);
          	}
          	else if (item == 13){
          		kImage.setImageResource(R.drawable.t_gf);
          	}
          	else if (item == 14){
          		kImage.setImageResource(R.drawable.t_cf);
          	}
          }
      }).show();    
    }
    
    /**
     * Uses the same 15 key positions as the treble chooser, so KEY means the same key for either
     * clef. Only the icons differ.
     */
    private void InitBassKeyChooser() {
    	final MenuItem[] items = {
      	      new MenuItem("C", R.drawable.b_c),
      	      new MenuItem("G", R.drawable.b_g),
      	      new MenuItem("D", R.drawable.b_d),
      	      new MenuItem("A", R.drawable.b_a),
      	      new MenuItem("E", R.drawable.b_e),
      	      new MenuItem("B", R.drawable.b_b),
      	      new MenuItem("F#", R.drawable.b_fs),
      	      new MenuItem("C#", R.drawable.t_cs),
      	      new MenuItem("F", R.drawable.b_f),
      	      new MenuItem("B flat", R.drawable.b_bf),
      	      new MenuItem("E flat", R.drawable.b_ef),
      	      new MenuItem("A flat", R.drawable.b_af),
      	      new MenuItem("D flat", R.drawable.b_df),
      	      new MenuItem("G flat", R.drawable.b_gf),
      	      new MenuItem("C flat", R.drawable.t_cf)
      };

      ListAdapter adapter = new ArrayAdapter<MenuItem>(this,
         android.R.layout.select_dialog_item,
         android.R.id.text1,
         items){
         public View getView(int position, View convertView, ViewGroup parent) {
                 //Use super class to create the View
                 View v = super.getView(position, convertView, parent);
                  TextView tv = (TextView)v.findViewById(android.R.id.text1);
                  
                 //Put the image on the TextView
                 tv.setCompoundDrawablesWithIntrinsicBounds(items[position].icon, 0, 0, 0);

                //Add margin between image and text (support various screen densities)
                int dp5 = (int) (5 * getResources().getDisplayMetrics().density + 0.5f);
                tv.setCompoundDrawablePadding(dp5);

                return v;
         }
      };
      AlertDialog.Builder builder = new AlertDialog.Builder(this);
      builder.setTitle("Choose Key");
      
      builder.setAdapter( adapter, new DialogInterface.OnClickListener() {
          public void onClick(DialogInterface dialog, int item) {
           
          	// Same index mapping as the treble list, so KEY does not depend on the clef.
          	KEY = item;
          	if (item == 0){
          		kImage.setImageResource(R.drawable.b_c);
          	}
          	else if (item == 1){
          		kImage.setImageResource(R.drawable.b_g);
          	}
          	else if (item == 2){
          		kImage.setImageResource(R.drawable.b_d);
          	}
          	else if (item == 3){
          		kImage.setImageResource(R.drawable.b_a);
          	}
          	else if (item == 4){
          		kImage.setImageResource(R.drawable.b_e);
          	}
          	else if (item == 5){
          		kImage.setImageResource(R.drawable.b_b);
          	}
          	else if (item == 6){
          		kImage.setImageResource(R.drawable.b_fs);
          	}
          	else if (item == 7){
          		kImage.setImageResource(R.drawable.t_cs);
          	}
          	else if (item == 8){
          		kImage.setImageResource(R.drawable.b_f);
          	}
          	else if (item == 9){
          		kImage.setImageResource(R.drawable.b_bf);
          	}
          	else if (item == 10){
          		kImage.setImageResource(R.drawable.b_ef);
          	}
          	else if (item == 11){
          		kImage.setImageResource(R.drawable.b_af);
          	}
          	else if (item == 12){
          		kImage.setImageResource(R.drawable.b_df);
          	}
          	else if (item == 13){
          		kImage.setImageResource(R.drawable.b_gf);
          	}
          	else if (item == 14){
          		kImage.setImageResource(R.drawable.t_cf);
          	}
          }
      }).show();    
    }
   
}
