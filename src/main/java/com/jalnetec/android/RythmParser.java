/*
 * For each detected note, finds a stem and walks along it with two RythmDividers to divide the
 * note's rythm by its flags or beams. It then checks for a dot that adds half the duration, and
 * looks left of the head for a sharp, flat or natural stroke pattern. snapnotes is stored
 * statically by parseRythm. The helpers read it, and so do the dividers they create.
 */
package com.jalnetec.android;

public class RythmParser {
	private static SnapNote[] snapnotes;
	
	//MAIN RYTHM PARSING METHOD
	public static void parseRythm(int[][] pixels, SnapNote[] thenotes){
		snapnotes=thenotes;
		for(int i=0;i<snapnotes.length;i++){
			getSnapNoteRythm(pixels,snapnotes[i]);
			// The dot search starts 1.25 staff heights right of the head.
			if(findDot(pixels,snapnotes[i].getX()+5*snapnotes[i].getStaffHeightAtNote()/4,snapnotes[i].getY(),snapnotes[i]))
				snapnotes[i].setRythm(snapnotes[i].getRythm()+snapnotes[i].getRythm()*0.5);
			if(snapnotes[i].isValid())
				lookForFlatSharpNatural(pixels,snapnotes[i],i);
		}
		
	}
	/**
	 * Steps left in 8-pixel moves across 2 staff heights and measures vertical stroke length
	 * through the head's y. A stroke over 3 staff heights stops the search with no modifier. Two
	 * long strokes, or one long and one short, mean sharp. A single stroke more than 20 pixels
	 * away means flat. Two short strokes mean natural.
	 */
	private static void lookForFlatSharpNatural(int[][] pixels,SnapNote snapnote,int noteindex){
		int startx=snapnote.getX()-10;
		int shortcount=0;
		int longcount=0;
		int notemodifier=0;//1 sharp, -1 flat, 2 natural
		boolean foundlong=false;
		int newx=startx;
		int lastfound=0;
		
		for(int i=startx;i>startx-2*snapnote.getStaffHeightAtNote();i-=8){
			int lh1=SnapUtil.getLineHeight(i, snapnote.getY(), pixels, 2*snapnote.getStaffHeightAtNote()+5, snapnote.getStaffHeightAtNote(), 1,i,8);
			int lh2=SnapUtil.getLineHeight(i, snapnote.getY(), pixels, 2*snapnote.getStaffHeightAtNote()+5, snapnote.getStaffHeightAtNote(), -1,i,8);
			
			int lh=lh1+lh2;
			if(lh>3*snapnote.getStaffHeightAtNote()){
				newx=i-12;
				foundlong=true;
				break;
			}
			if(lh>3*snapnote.getStaffHeightAtNote()/2 && lh< 3*snapnote.getStaffHeightAtNote()){
				// Jumps 12 pixels further, 20 in all, so the same stroke is not measured twice.
				i-=12;
			if(lh>=5*snapnote.getStaffHeightAtNote()/2 && lh< 3*snapnote.getStaffHeightAtNote()){
				// A long stroke must reach more than half a staff height plus 10 on both sides of
				// the head.
				if(lh2>snapnote.getStaffHeightAtNote()/2+10&&lh1>snapnote.getStaffHeightAtNote()/2+10)
					longcount++;}
			else{
			if(lh>=3*snapnote.getStaffHeightAtNote()/2 && lh< 5*snapnote.getStaffHeightAtNote()/2)
				shortcount++;}
				lastfound=i;
			}
			if(longcount==2)
				break;
		}
		if(!foundlong)
		{
			if(longcount==2)
				notemodifier=1;
			else
			if(shortcount==1&&longcount==1)
				notemodifier=1;
			else
			if(shortcount==1||longcount==1)
			{
				// lastfound already includes the 12-pixel jump, so a stroke met at the first or
				// second step lies 12 or 20 away and is not taken as a flat, while one met at the
				// third step lies 28 away.
				if(Math.abs(lastfound- startx)>20)
					notemodifier=-1;
			}
			else
			if(shortcount==2)
				notemodifier=2;
			
		}
		
		// Looks back over at most three earlier notes. Hollow heads on the same line up to 2 staff
		// heights left are invalidated. The modifier is dropped when a filled head within 2 lines
		// sits within one staff height left of the last stroke.
		if(notemodifier!=0){
			boolean isclose2black=false;
			for(int i=noteindex-1;i>noteindex-4&&i>=0;i--){
				if(snapnotes[i].getLineNumber()==snapnote.getLineNumber())
					{if(startx-snapnotes[i].getX()>0&&startx-snapnotes[i].getX()<=2*snapnote.getStaffHeightAtNote()&&snapnotes[i].isHollow())
					{	
						snapnotes[i].setValid(false);
					}
					}
				
				if(Math.abs(snapnotes[i].getLineNumber()-snapnote.getLineNumber())<=2)
				if(lastfound-snapnotes[i].getX()>0)
					{	if(lastfound-snapnotes[i].getX()<=snapnote.getStaffHeightAtNote()){
						
						if(!snapnotes[i].isHollow())
						{
							isclose2black=true;
						}}
					}
				}
			if(!isclose2black){
				if(notemodifier==2)
					snapnote.setNaturalsymbol(true);
				else
					snapnote.setNotemodifier(notemodifier);
			}
		}
	}
	/**
	 * Hollow notes keep their rythm. The first try scans toward larger y from half a staff height
	 * left of the head; only if that fails does it scan toward smaller y from half a staff height
	 * right.
	 */
	private static void getSnapNoteRythm(int[][] pixels, SnapNote note){
		int stfh=note.getStaffHeightAtNote();
		if(note.isHollow())
			return;
		
		if(!lookForRythm(note.getX(),note.getY(),pixels,2*stfh,stfh,note,1,note.getX()-stfh/2,stfh))
		{
				lookForRythm(note.getX(),note.getY(),pixels,2*stfh,stfh,note,-1,note.getX()+stfh/2,stfh+10);
		}
		
	}
	
	/**
	 * For each column in the span, follows dark pixels along y, allowing one-pixel diagonal steps,
	 * and stops once the drift reaches half a staff height. The longest run of at least lineheight
	 * wins. Its x path is recorded past one staff height from the start, padded, and handed to
	 * parseRythmState to divide the note's rythm.
	 */
	private static boolean lookForRythm(int x, int they,int[][] pixels, int lineheight, int staffheight, SnapNote note, int incrementor,int startx,int horzspan){
		boolean returnval=false;
		int i;
		int j = 0;
		int vertcount;
		int thej;
		int xshift;
		int[]ilist=new int[1000];//list of x cords for each y
		int[]maxlist=new int[1000];//stores max ilist array
		
		int maxvertcount=0;//max vertical increment
		int maxjstart=0;//y starting point with largest vertical distance below the note
		int maxtraveled=0;
		
		int distbeyond=20;
		
		int traveled;
		
		
		
		for(i=startx;i<=startx+horzspan;i++){
			vertcount=0;
			thej=they;
			xshift=0;
			if(incrementor==-1){
				// Toward smaller y, first skips white or blue pixels for up to one staff height to
				// reach the stem.
				while(thej>incrementor*staffheight+they&&(SnapUtil.getPixel(pixels,i,thej)==-1||SnapUtil.getPixel(pixels,i,thej)==SnapUtil.blue))
					thej+=incrementor;
			}
			traveled=0;
			for(j=thej;j<=pixels[0].length;j+=incrementor){
				if(SnapUtil.getPixel(pixels,i+xshift,j)!=-1)
					vertcount++;
				else
				if(SnapUtil.getPixel(pixels,i+xshift+1,j+incrementor)!=-1&&SnapUtil.getPixel(pixels,i+xshift+1,j+incrementor)!=SnapUtil.blue){
					xshift++;
					j+=incrementor;
					vertcount++;
				}
				else
				if(!(SnapUtil.getPixel(pixels,i+xshift-1,j+incrementor)==-1||SnapUtil.getPixel(pixels,i+xshift-1,j+incrementor)==SnapUtil.blue)){
					xshift--;
					j+=incrementor;
					vertcount++;
				}
				else
					break;
						
				// Only points beyond one staff height from the start are recorded, so tail
				// sampling begins past the head.
				if(Math.abs(thej-j)>staffheight){
					ilist[traveled]=i+xshift;
					traveled++;
				}
				if(Math.abs(xshift)>=staffheight/2)
					break;

			}
			if(vertcount>=lineheight){
				// Pads the path 20 steps beyond the stem end with the last x, so flags at the tip
				// are still sampled.
				for(int k=traveled;k<=traveled+distbeyond;k++){
					ilist[k]=ilist[traveled-1];//stores the last x cord as the same value until distbeyond the note
				}
				if(vertcount>maxvertcount){
					
					for(int t=0;t<traveled+distbeyond;t++){
						maxlist[t]=ilist[t];
					}
					maxjstart=thej;
					maxtraveled=traveled;
					maxvertcount=vertcount;
					
				}
			}
		}
		if(maxvertcount>=lineheight){
			returnval=true;
			// The starting y is one staff height past the run start in the scan direction,
			// matching the first recorded path point.
			note.divideRythm(parseRythmState(incrementor*staffheight+maxjstart,pixels,incrementor,maxtraveled+distbeyond,note,maxlist));
			
		}
		return returnval;
	}
	/**
	 * Feeds each path point to both dividers; the first side to complete a tail locks out the
	 * other. If the right side completes one tail, lookleft becomes false and the result is 0.5. A
	 * tail still open at the path end is then counted with the same thresholds.
	 */
	private static double parseRythmState(int y, int[][] pixels, int incrementer,int distance,SnapNote note,int[]ilist){
		double returnval=1.0;
		boolean lookleft=true;
		boolean lookright=true;
		int blackcount=10;
		int j=y;
		RythmDivider rightdivider=new RythmDivider(pixels,snapnotes,10);
		RythmDivider leftdivider=new RythmDivider(pixels,snapnotes,-10);
		
		for(int distancetravelled=0;distancetravelled<distance;distancetravelled++){
			int x=ilist[distancetravelled];
			if(lookleft)
				if(leftdivider.divide(x,j,note)){
					lookright=false;
				}
			if(lookright)
				
				if(rightdivider.divide(x,j,note)){
					lookleft=false;
				}
			j+=incrementer;
		}
		// If neither side completed a tail, both flags stay true and the left divider's value is
		// used.
		if(lookleft)
			returnval*=leftdivider.getDivider();
		else
		if(lookright)
			returnval*=rightdivider.getDivider();

		//some pixels from above and below the head will count as black pixels near the head
		if(lookright&&rightdivider.getState()==1//ended in the middle of a tail
				&&rightdivider.getBlackCount() >blackcount && rightdivider.getConnectionCount()>0&&lookright){
			returnval/=2;
			if(rightdivider.getBlackCount()>35)
				returnval/=2;
		}
		else
			if(lookleft&&leftdivider.getState()==1//ended in the middle of a tail
					&&leftdivider.getBlackCount() >blackcount && leftdivider.getConnectionCount()>0&&lookleft){
				returnval/=2;
				if(leftdivider.getBlackCount()>35)
					returnval/=2;
			}
		return returnval;
	}
	/**
	 * Tries the head's y, then one staff height toward smaller y.
	 */
	private static boolean findDot(int[][]pixels,int x, int y, SnapNote sn){
		boolean returnval=false;
		if(findDotAtposition(pixels,x,y,sn))
			returnval=true;
		else
			if(findDotAtposition(pixels,x,y-sn.getStaffHeightAtNote(),sn))
				returnval=true;
		return returnval;
	}
	
	private static boolean findDotAtposition(int[][] pixels,int x, int y,SnapNote sn){
		boolean returnval=false;
	
		for(int i=x;i<sn.getStaffHeightAtNote()+x;i++){
		
			for(int j=y-5;j<=y+5;j++)
			{
				if(useRectangleToFindDot(pixels,i,j,sn)){
					returnval=true;
					// Draws a 10-pixel red line over the found dot, which changes later pixel
					// reads on this image.
					for(int r=i;r<i+10;r++)
						SnapUtil.setPixel(pixels, r,j,SnapUtil.red);
					break;
				}
			}
			if(returnval)
				break;
		}
		return returnval;
	}
	private static boolean useRectangleToFindDot(int[][]pixels,int x, int y, SnapNote sn){
		
		boolean returnval=true;
		int blackstartradius=1;
		int blackendradius=3;
		
		 // With a staff height of 20 the white test uses radius 2+5=7, while the black tests use
		 // radii 1 and 2.
		 int whitestartradius=2+sn.getStaffHeightAtNote()/4;
		 int whiteendradius=whitestartradius+1;
		
		 //the small inner rectangles must be black, the surrounding one white
		for(int br=blackstartradius;br<blackendradius;br++){
				if(!SnapUtil.isRectangleBlack(pixels,x,y,br)){
					returnval=false;
					break;
					}
		}
		if(!returnval)return returnval;
				
		for(int wr=whitestartradius;wr<whiteendradius;wr++){
						if(!SnapUtil.isRectangleWhite(pixels,x,y,wr))
							{
							return false;
							}
					}
				
		
		return returnval;
	}
}
