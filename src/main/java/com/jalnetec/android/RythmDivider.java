/*
 * Tracks flags or beams beside a stem, one sample per call, as the caller walks along the stem.
 * Each sample is read lookdist pixels to the side. lookstate is 0 while idle, 1 inside a dark run,
 * and 2 once the run has reached a filled note head. When a run ends on white with enough dark
 * pixels and at least one solid connection to the stem, divider is halved, or quartered for very
 * long runs. The counters carry over between calls, so each scan side needs its own instance.
 */
package com.jalnetec.android;

public class RythmDivider {
	public boolean look=true;
	private int lookblackcount=0;
	private int looknonblackcount=0;
	private int lookconnectioncount=0;
	private int lookstate=0;
	private int atleastblackcount=10;
	private int lookdist=10;
	/**
	 * Static, so it is shared by all instances; every constructor overwrites it.
	 */
	private static SnapNote[] snapnotes;
	
	/**
	 * Duration factor: starts at 1 and halves per tail found.
	 */
	double divider=1;
	private int[][]pixels;
	
	public RythmDivider(int[][] p, SnapNote[] sn,int ld){
		pixels=p;
		snapnotes=sn;
		lookdist=ld;
	}
	
	public boolean divide(int x, int j, SnapNote note){
		boolean returnval=false;
		
		// Black (0), cyan, orange and blue all count as dark and go to the else branch.
		if(!(SnapUtil.getPixel(pixels,x+lookdist,j)==0||SnapUtil.getPixel(pixels,x+lookdist,j)==SnapUtil.cyan||SnapUtil.getPixel(pixels,x+lookdist,j)==SnapUtil.orange||SnapUtil.getPixel(pixels,x+lookdist,j)==SnapUtil.blue))//not black, cyan, orange or blue
		{
			// Other non-white colours count only half toward the total, through
			// looknonblackcount/2 in the test below and in getBlackCount.
			if(!(SnapUtil.getPixel(pixels,x+lookdist,j)==-1))//not white
			{if(lookstate==1)
				looknonblackcount++;
			}
			else
			if(SnapUtil.getPixel(pixels,x+lookdist,j)==-1)//it is white
			{
				{
					if(lookstate==1)//if we are in the middle of the stem dip
					{
						// For example, 8 black plus 6 other pixels gives 8+3=11, which is more
						// than 10; with one connection, divider goes from 1 to 0.5.
						if(((lookblackcount+(looknonblackcount/2))>atleastblackcount)&&lookconnectioncount>0)
						{
							divider=divider/2;
							if(lookblackcount>35)//if there is a very large number of black pixels, the tail must be stemmed eigth notes
							{
								divider=divider/2;
							}
							returnval=true;
						}
						lookblackcount=0;
						lookstate=0;
						lookconnectioncount=0;
						looknonblackcount=0;
					}
					else
					if(lookstate==2)//if we ran into a note head
					{
						lookblackcount=0;
						lookstate=0;
						lookconnectioncount=0;
						looknonblackcount=0;
					}
				}
			}
		}
		else
		{
			if(lookstate==0)
			{
				lookblackcount++;
				lookstate=1;
			}
			else
			if(lookstate!=2)
				//looks for note head
				if(isInNote(pixels,x+lookdist,j, note))
					lookstate=2;
				else
					lookblackcount++;
			else
				lookblackcount++;
				
			// Only samples joined to the stem point by a solid line count as connections, so dark
			// marks standing apart from the stem cannot close a tail.
			if(SnapUtil.isSolidLine(x,j,x+lookdist,j,pixels))
				lookconnectioncount++;
			
		}
		return returnval;
	}
	/**
	 * Returns true when the sample is joined by a solid line to a filled head within 1.5 staff
	 * heights of the current note in x and 35 pixels of y. As a side effect, any hollow head that
	 * fails that window but lies within 1.5 staff heights of x and 70 of y is marked invalid.
	 */
	private static boolean isInNote(int[][]pixels,int x, int y, SnapNote note){
		boolean returnval=false;
		
		for(int i=0;i<snapnotes.length;i++){
			if(!snapnotes[i].isValid())
				continue;
			if(Math.abs(snapnotes[i].getX()-note.getX()) < snapnotes[i].getStaffHeightAtNote()*3/2 &&Math.abs( snapnotes[i].getY()-y)<35){
				if(!snapnotes[i].isHollow()){
				if(SnapUtil.isSolidLine(x, y, snapnotes[i].getX(), snapnotes[i].getY(), pixels)){
					return true;
					
				}}}
			else
			{
				if(Math.abs(snapnotes[i].getX()-x) < snapnotes[i].getStaffHeightAtNote()*3/2 &&Math.abs( snapnotes[i].getY()-y)<70&&snapnotes[i].isHollow()){
					snapnotes[i].setValid(false);
				}
			}
		}
		
		return returnval;
	}
	public int getState(){
		return lookstate;
	}
	public double getDivider(){
		return divider;
	}
	public int getConnectionCount(){
		return lookconnectioncount;
	}
	public int getBlackCount(){
		return lookblackcount+(looknonblackcount/2);
	}

}
