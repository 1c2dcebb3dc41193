package com.jalnetec.android;

/** 
* Class to keep track of Notes and related functions 
*/
public class SnapNote implements Comparable<SnapNote>{
	/**
	 * xpos and ypos are image pixel coordinates; compareTo treats xpos as the time order.
	 */
	private int xpos=0;
	private int ypos=0;
	private int line=0;
	private int pitch=0;
	private long relativeTimePosition=0;
	private boolean isvalid=true;
	private int staffheight;
	private boolean ishollow=false;
	private boolean naturalsymbol=false;
	private int notemodifier=0;

	private SnapRythm sryth;

	// constructor: ln=line number, p=pitch, sh=staffheight
	public SnapNote(int x,int y, int ln, int p, int sh){
		xpos=x;
		ypos=y;
		line=ln;
		pitch=p;
		staffheight=sh;
		// A new rhythm starts at 1.0, a whole note.
		sryth=new SnapRythm();
	}

	// constructor: ln=line number, p=pitch, sh=staffheight, m=rythm multiplier 
	public SnapNote(int x,int y, int ln, int p, int sh, double m){
		xpos=x;
		ypos=y;
		line=ln;
		pitch=p;
		staffheight=sh;
		sryth=new SnapRythm();
		// The rhythm becomes m itself, e.g. 0.25 for a quarter note.
		sryth.divideRythm(m);
	}

	// constructor: ln=line number, p=pitch, sh=staffheight, m=rythm multiplier, ho=hollow note
	public SnapNote(int x,int y, int ln, int p, int sh, double m, boolean ho){
		xpos=x;
		ypos=y;
		line=ln;
		pitch=p;
		staffheight=sh;
		sryth=new SnapRythm();
		sryth.divideRythm(m);
		ishollow=ho;
	}
	
	// This method just returns the pitch
	public int getPitch(){
		return pitch;
	}

	// This method is used for sorting note objects into ascending order in time
	// which we assume to be the X position along the x-axis
	/** 
	* Method to compare notes for sorting 
	*/
	public int compareTo(SnapNote o){
       // Notes less than 15 px apart in x sort by line, higher line first, and are equal on the
       // same line; otherwise the smaller x comes first.
       int room = 15;
       boolean result = false;
       if( Math.abs(this.xpos-o.xpos) < room ){
          if( this.line > o.line ){
             result = true;
          }
          else if( this.line == o.line ) return 0;
       }
       else{
          if( this.xpos < o.xpos ){
            result = true;
          }
          else{
             result = false;
          }
       }
       if( result )return -1;
       return 1;
	}

	// This method will set the rythm value of a note to the passed in value
	public void setRythm(double m){
		// Reset first so the result is m, not m times the old value.
		sryth.clear();
		sryth.divideRythm(m);
	}

	// This method will get the rythm value of a note
	public double getRythm(){
		return sryth.getRythm();
	}

	// This method will multiply the current rythm value by value
	public void divideRythm(double value){
		sryth.divideRythm(value);
	}

	public int getX(){
		return xpos;
	}

	public int getY(){
		return ypos;
	}

	public int getStaffHeightAtNote(){
		return staffheight;
	}

	public boolean isHollow(){
		return ishollow;
	}

	public boolean isValid(){
		return isvalid;
	}

	public void setValid(boolean v){
		isvalid=v;
	}
	
	public void setTimePosition(long t){
		relativeTimePosition=t;
	}
	
	public long getTimePosition(){
		return relativeTimePosition;
	}

	public int getLineNumber(){
		return line;
	}

	public boolean isNaturalsymbol() {
		return naturalsymbol;
	}

	public void setNaturalsymbol(boolean naturalsymbol) {
		this.naturalsymbol = naturalsymbol;
	}

	public int getNotemodifier() {
		return notemodifier;
	}

	public void setNotemodifier(int notemodifier) {
		this.notemodifier = notemodifier;
	}

}
