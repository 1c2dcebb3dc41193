package com.jalnetec.android;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Turns a photo of sheet music into notes: monochrome pixels, then staff lines, then glyphs and
 * rhythm.
 */
public class StudyImage {

	private static int avglineheight=10;
	
	private static int linesAboveBelow = 4; // the number of lines and spaces above or below we should look

	// we know the image as color.  We also know the image's height and width.
	//  identify stave lines
	//  identify notes
	//  identify note type by proximity to stave line.
	// return set of notes
	public static SnapNote[] looky( Bitmap bm )
	{
		SnapManager.midiFileName=null;
		
		// pixels is indexed [x][y].
		int[][] pixels = new int[bm.getWidth()][bm.getHeight()];
		int std_height = pixels[0].length;
		int std_width  = pixels.length;
		
		for (int j=0;j<std_width;j++)
		for (int k=0;k<std_height;k++)
		pixels[j][k] = bm.getPixel(j, k);
		
		
		// normalize coloring, turning every pixel into black or white.
		normalizeLighting2Monochrome( std_width, std_height, pixels );				
		
		
		// find staff lines
		StaffLines sl = FindStaffLines( pixels, 10, std_width-10, 10, std_height-10, std_width );
		 
		 // FIND NOTES
		 SnapNote [] snreturn = GlyphFinder.traverseLines( sl, pixels );

		 
		 // FIND RHYTHM FOR NOTES
		 RythmParser.parseRythm(pixels,snreturn);
		 
		pixels=null;
		return snreturn;
	}
	
	/**
	 * Each pixel is compared with the mean RGB sum of its 60-pixel-wide full-height strip. Sums
	 * run 0..765. Example: strip mean 600, pixel 562 is black, 563 is white.
	 */
	public static void normalizeLighting2Monochrome( int std_width, int std_height, int[][]pixels )
	{
		 int ii=0,boxsize=60;
		 
		 // The extra slot holds the last, partial strip when the width is not a multiple of 60.
		 int [] vals = new int[std_width/boxsize+1];
		 // average RGB sum over full-height boxes this wide
		 for (int i=0;i<std_width;i+=boxsize)
			{ 
				int avg=getSumRGBInBox(i,0, i+boxsize,std_height,  std_width, std_height,pixels);
				vals[ii] = avg;
				ii++;
			}
		 
		 // a pixel more than 38 below its box's average becomes black, every other pixel white.
		 for (int i=0;i<std_width;i++)
		   for (int j=0;j<std_height;j++)
		   {
			   int thesum = getSumRGB(pixels[i][j]);
			   if( thesum > vals[i/boxsize]-38 )
			   {
				   pixels[i][j]= -1; // white
			   }
			   else
			   {
				   pixels[i][j]= 0; // black
			   }
		   }
	}
	
	private static int getSumRGB( int pix )
	{
		int r = (pix >> 16) & 0xff; //bitwise shifting
		int g = (pix >> 8)  & 0xff;
		int b = pix & 0xff;
		int sum = r+g+b;
		
		return sum;
	}
	
	/**
	 * Only in-range pixels are counted, so a partial strip is averaged over its real width.
	 */
	private static int getSumRGBInBox( int x, int y, int x1, int y1, int width, int height, int[][] pixels )
	{
		int sum=0;
		int count=0;
		
		for( int i=x;i<x1;i++)
		for( int j=y;j<y1;j++)
		{
			if( i>=0&&i<width&&j>=0&&j<height )
			{
				int pix = pixels[i][j];
				sum+= getSumRGB(pix);
				count++;
			}
		}
		
		return sum/count;
	}
	
	// find the horizontal staff lines
	// occasionally, two lines get joined into one.  
	public static StaffLines FindStaffLines( int[][] pixels, int starti, int endi, int startj, int endj, int width )
	{
		// 50 tracks, each holding a y at every x; 0 means none.
		int[][]linetracks = new int [50][width]; // y value at each x for up to 50 line tracks, across entire image
		int[]  lastval	  = new int [50];        // last x value for each line track.  
		
		for (int i=starti;i<endi;i+=20) // jump a bit, for speed.
		{
			// Flips startj between odd and even, so successive sampled columns test alternate
			// rows.
			if ((startj % 2==1)) startj++; else startj--;
			for (int j=startj;j<endj;j+=2) // jump a bit, for speed.
				if (pixels[i][j] == 0)
				{
					removeHorzLine(pixels,i,20,width-10,j,linetracks,lastval);
				}
		}
		// mark every tracked line pixel
		for( int i=0;i<lastval.length;i++)
			for(int j=0;j<width;j++)
				pixels[j][linetracks[i][j]]=500000000;
		
		StaffLines staffLines = new StaffLines(linetracks);
		return staffLines;
		
	}
	
	
	// pixel i,j must be black.  
	static boolean removeHorzLine ( int [][] pixels, int starti, int parsewidth, int endi, int j, int [][]lines, int []lastval )
	{
		int count=0;
		HashMap<Integer,Integer> verts = new HashMap<Integer,Integer>();
		int [] xy = new int[3];
		
		boolean returnval=false;
		xy[1] = j; xy[2]=0;
		ArrayList<Integer> cl = new ArrayList<Integer>();
		for (int i=starti;i<endi;i++)
		{
			xy[0]=i;
			// The last column never counts as a neighbour, so a run reaching endi always ends and
			// is recorded.
			if ((i!=endi-1) && hasNeighbor(pixels, 8,2,xy,endi,pixels[0].length,count)) // see whether or not the subsequent pixel is a neighbor
			{
				// we've started a group, somewhere along the way
				count++;

				cl.add(i);
				verts.put(i, xy[1]);
			}
			else // there is no neighbor.  Or maybe there is but it's just been too long.      
				if (count > 600) //found all the line we can
				{
					returnval=true;
    							//either at the end of the array, or when there are no more neighboring pixels
					Iterator<Integer> iter = cl.iterator();
					int val=iter.next(), thej = verts.get(val), theline;

					// The run's first point chooses the track for the whole run; 10 + 10/3 = 13
					// pixels is the starting match distance.
					theline = whichLineTrack( lines, lastval, val, thej, parsewidth, avglineheight+avglineheight/3);
					
					if (theline<50)
					{
						for( int k=0;k<cl.size();k++ ) // every point of the run, the last one too
						{
							if( lines[theline][val]==0 )
							{
								 lines[theline][val] = thej;
								 lastval[theline]=val;
							}
							else 
							{
								// Averages with the old y, rounding up: 100 and 103 give 102.
								lines[theline][val] = (lines[theline][val]+thej)/2 + (lines[theline][val]+thej)%2;
								lastval[theline]=val;
							}
							pixels[val][thej]=1000000000;
							
							if( iter.hasNext() ) // not the end, so pull out next iteration of data items
							{
								val=iter.next();
								thej=verts.get(val);
							}
						}
						
						int avgheight = getLineWidth(lines,theline,pixels, 30);
						// avglineheight is static, so it carries into later calls and images.
						if( avgheight > 0) avglineheight = avgheight;
					}
					//reset			
					cl.clear();
					verts.clear();
					count=0;					
					xy[1] = j;
				}// otherwise, step the tracked row back toward j and retry this pixel					
				else if (xy[1]>j) { xy[1]--; i--; }
					else if (xy[1]<j) { xy[1]++; i--; }
					else 
						if( i-starti > parsewidth )
							return false;
						else
						{
				            // start a new run
							cl.clear();
							verts.clear();
							count=0;
						}
		}
		verts.clear();
		cl.clear();
		return returnval;
	}
	

	// return true if the pixel at xy has a black neighbor ahead of it.
	// may nudge the tracked row toward the neighbors found.
	// xy[0] = x
	// xy[1] = tracked j
	// xy[2] = number of misses in a row
	static boolean hasNeighbor( int [][] pixels, int horzdistance, int vertdistance, int[] xy, int width, int height, int count )
	{
		int midj=0,jcount=0;
		int origj = xy[1];
		boolean origjhit=false;
		for (int i=xy[0];i<xy[0]+horzdistance;i++)
		{
			if( i==xy[0]+horzdistance-1 )
				for (int j=xy[1]-vertdistance;j<=xy[1]+vertdistance;j++) // scanning up to vertdistance above and below
				{
					if (i>=0&&i<width&&j>=0&&j<height&&pixels[i][j] == 0)
					{
						midj+=j; jcount++;
						if( j==origj )
							origjhit=true;
					}
				}
			else //neighbor finder is forward facing, not vertical
				if (pixels[i][xy[1]] == 0)
				{
					midj++;
					origjhit=true;
					break;
				}
		}
		if( midj>0 )
		{
			// A forward hit sets origjhit, so jcount is nonzero whenever this division runs.
			if( (!origjhit) && ((count+1) % 3 == 0) ) // if the tracked row wasn't hit, adjust the track every third step
			{
				if   (midj/jcount>xy[1]) { xy[1]++; } //mid greater than the original location.  move closer to new average
				else if (midj/jcount<xy[1]) { xy[1]--; } // mid less than original.  move closer to new average
			}
			xy[2]=0;
			return true;
		}
		else
		{
			xy[2]++;
			return (xy[2] <= 2);
		}
		
	}
	
	
	// if in range of some line track, return that track
	// otherwise, return the index of the next unused track
	// parsewidth is the distance to scan past the first point we already know exists
	static int whichLineTrack( int [][] linetracks, int[] lastval, int firsti, int firstj, int parsewidth, int distance )
	{
		int returnval=0;
		for (int i=0;i<lastval.length;i++)
		{
			if (lastval[i] == 0) continue;
			if ((Math.abs(firstj-linetracks[i][lastval[i]])<distance) && (Math.abs(firsti-lastval[i])<distance))
				return i;
			for (int n=firsti;n<=parsewidth+firsti+50;n++) // the 50 is for the "missed first place"
				if (Math.abs(firstj-linetracks[i][n])<distance)
					return i;	 						
			returnval++;
		}
		
	  return returnval;
	}
	
	
	// find the average height of the line so we can determine whether or not things are just the staff lines
	static int getLineWidth( int [][] linetracks, int track, int[][]pixels, int maxheight)
	{
		int width=pixels.length, height=pixels[0].length;
		int runningblackcount=0;
		int blackcount=0,thecount=0;
		
		for (int column=0;column<linetracks[track].length;column+=10) // every 10 across
		{
			blackcount=0;
			if( linetracks[track][column]==0 ) continue;
			//go north from here
			for( int n = (linetracks[track][column])  ;; n-- )
			{
				if( pixels[column][n] != -1 )
				{
					blackcount++;
					if( n-1<0 || n-1>=height ||    blackcount>maxheight ) break;
				}
				else break;
			}
			
			// now scan down
			for( int n = (linetracks[track][column]+1)  ;; n++ )
			{
				if( pixels[column][n] != -1 )
				{ 
					blackcount++;
					if( n+1<0 || n+1>=height || blackcount>maxheight ) break;
				}
				else break;
			}						
			if( blackcount > 0 && (blackcount < maxheight) )
			{
				runningblackcount+=blackcount;
				thecount++;
			}
		}
		if( thecount > 0 )
			return runningblackcount/thecount;
		else return 0;
		
	}
}
