package com.jalnetec.android;

import java.util.Arrays;
import java.util.HashMap;

/**
 * Picks five staff lines out of up to 50 tracked lines. It tries sample columns at each tenth of
 * the width until five lines with even spacing are found.
 */
public class StaffLines {
	private int [] activelines = new int[5];
	private int head = 0, tail = 0;
	
	private int [][] linetracks;
	private int []   linedistances;
	
	private int foundFiveSpot = 0;
	
	public boolean linesfiguredout=false;

	HashMap<Integer,Integer> AllTracksHash = new HashMap<Integer,Integer>();
	private Object []                 sortedYValueKeys;
	
	
	/**
	 * lt is indexed [track][x], and a value of 0 means that track has no y at that x. The array is
	 * kept and changed in place when tracks are merged or filled in.
	 */
	StaffLines(int[][] lt)
	{
		linetracks = lt;
		int ltlength = linetracks[0].length;
		linedistances = new int[ltlength];		
		int ltheight = linetracks.length;
		
		// Columns run from 1/10 to 9/10 of the width. The first column that gives five consistent
		// lines ends the search; if none does, linesfiguredout stays false.
		for( int d=1;d<10;d++ )
		{
			// stick all the keys with their index in the hashtable.  Keys = y value.
			//  index = "line" number
			
			// at each tenth of the image width, go find the lines
			foundFiveSpot = d*ltlength/10;
			
			for (int i=0;i<ltheight;i++)
			if (linetracks[i][foundFiveSpot] > 0 )
			{
				// The map is keyed by y, so two tracks with the same y at this column keep only
				// the later track index.
				AllTracksHash.put(linetracks[i][foundFiveSpot], i);
			}

			sortedYValueKeys = AllTracksHash.keySet().toArray();			
			
			// if there aren't at least 5 lines in the entire image here, we won't ever be able to figure out the lines.
			if( sortedYValueKeys.length < 5 )
			{
				AllTracksHash.clear();
			}
			else
			{
				// first, jam lines together that are too close
				Arrays.sort(sortedYValueKeys);
				int currv =(Integer) sortedYValueKeys[0];
				for(int i=1;i<sortedYValueKeys.length;i++)
				{
					// Tracks within 2 pixels of each other here are merged. The sorted keys then
					// shift left and 0 fills the end; 0 is never a key, so neither this loop nor
					// figureOutLines uses it.
					if( (Integer)sortedYValueKeys[i] > 0 && Math.abs( (Integer)sortedYValueKeys[i] - currv ) <= 2 )
					{
						combineTrackLines(AllTracksHash.get(sortedYValueKeys[i]),AllTracksHash.get(sortedYValueKeys[i-1]));						
						for (int j=i;j<sortedYValueKeys.length;j++)
							if( j+1 != sortedYValueKeys.length )
								sortedYValueKeys[j]	  = sortedYValueKeys[j+1]; 
							else sortedYValueKeys[j]  = 0; // erase 
					}
					currv =(Integer)sortedYValueKeys[i];
				}
				
				if( figureOutLines() )
				{	
					linesfiguredout=true;
					return;
				}				
				else
				{
					// Cleared so the next column starts from its own keys only.
					AllTracksHash.clear();
					sortedYValueKeys=null;
				}
			}
		}
	}
	
	/**
	 * Each track takes the other's y wherever its own is 0, so afterwards both have a value
	 * wherever either did.
	 */
	private void combineTrackLines( int thei,int theotheri )
	{
		for(int x=0;x<linetracks[0].length;x++)
		{
			if( linetracks[thei][x]==0 ) 	    linetracks[thei][x] = linetracks[theotheri][x];  
			if( linetracks[theotheri][x]==0 ) linetracks[theotheri][x] = linetracks[thei][x];
		}
	}

	// find first group of 5 lines, by looking forward. always look forward.
	private boolean figureOutLines()
	{
		boolean figuredout=false;
		// Slides a window of five consecutive sorted lines downward, and the first consistent
		// window wins. activelines holds track indexes from top to bottom.
		for(int i=0;i<sortedYValueKeys.length;i++)
		{
			if( i >= 5 )
			{
				activelines[0] = activelines[1]; activelines[1] = activelines[2]; activelines[2] = activelines[3]; activelines[3] = activelines[4];
				
				if( AllTracksHash.containsKey(sortedYValueKeys[i]))
				activelines[4] = AllTracksHash.get(sortedYValueKeys[i]);
				else break;
				
				if( isConsistent() )
				{ figuredout=true; break; }
			}
			else 
			{
				// erased keys (0) have no track
				if( !AllTracksHash.containsKey(sortedYValueKeys[i]))
					break;
				activelines[i] = AllTracksHash.get(sortedYValueKeys[i]);
				if( i==4 )
				{
					if( isConsistent() )
					{ figuredout=true; break; }
				}
			}
		}
		if( figuredout )
		{
			interpolateMissingLineTracks();
			findHead();
			findTail();
		}
		
		return figuredout;
	}

	// figure out the head and tail of the staff, so we can ignore things found outside any staff.
	public int getHead() {
		return head;
	}

	public int getTail() {
		return tail;
	}

	private void findHead()
	{
		// head is the first x in the left half where all five lines have a y. It stays 0 if there
		// is none; tail likewise searches the right half.
		for( int i=0;i<linetracks[0].length/2;i++ )
			if( allLinesHaveValue(i) )
			{
				head = i;
				break;
			}
	}
	private void findTail()
	{
		for( int i=linetracks[0].length-1;i>=linetracks[0].length/2;i-- )
			if( allLinesHaveValue(i) )
			{
				tail = i;
				break;
			}
	}
	private boolean allLinesHaveValue(int i)
	{
		return getYValueForStaffLine(0,i) > 0 && getYValueForStaffLine(1,i) > 0 && getYValueForStaffLine(2,i) > 0 && getYValueForStaffLine(3,i) > 0 && getYValueForStaffLine(4,i) > 0;
	}

	private void interpolateMissingLineTracks()
	{
		// Columns below 10 keep a distance of 0.
		for (int i=10;i<linetracks[0].length;i++)
			linedistances[i] = fixTheDistance(i,linetracks);
	}
	
	/**
	 * Gaps are filled only when at least three of the five lines are known at i. The spacing is
	 * the gap between the first two known lines over the line steps between them. Example: 100,
	 * 112, 0, 136, 0 gives distance 12, fills 148 forward, then 124 backward.
	 */
	private int fixTheDistance( int i, int [][] vals )
	{
		int divisor = 1;
		int firstval=0,secondval=0, distance=0, possiblenext=0;
		
		for( int track=0;track<5;track++ )
		{
			if( linetracks[activelines[track]][i] > 0 ) // we know where the line is
			{
				if( firstval == 0 ) // first known line
				{
					firstval = linetracks[activelines[track]][i];
					divisor = 0;
				}
				else if( secondval ==0 ) // second known line gives the distance
				{
					secondval = linetracks[activelines[track]][i];
					distance = (secondval - firstval) / divisor;
				}
				else possiblenext = linetracks[activelines[track]][i] + distance;
			}
			else if( possiblenext != 0 )
			{ //if there's no value here, then we've already filled a missing point so fill a missing point here too
				vals[activelines[track]][i] = possiblenext;
				possiblenext += distance;
			}
			divisor++;
		}
		
		if( possiblenext > 0 ) // we found a distance and one case in the 5 lines where we can estimate a missing point, so estimate the rest back toward the first line
		{
			for( int track=4;track>=0;track-- )
				if( vals[activelines[track]][i] > 0 ) // we know where the line is
					possiblenext = vals[activelines[track]][i] - distance;
				else
				{
					vals[activelines[track]][i] = possiblenext;
					possiblenext = vals[activelines[track]][i] - distance;
				}
		}
			
	  return distance;
	}

	public int getDistanceAtX( int x )
	{
		return linedistances[x];
	}
	
	// sanity check, make sure the distance between all lines are within a certain quantity
	private boolean isConsistent()
	{
		boolean rt=false;
		int [] distances = new int[4];
		
		int currdist;
		
		int curry = getYValueForStaffLine(0,foundFiveSpot);
		for( int i=1;i<5;i++ )
		{
			distances[i-1] = getYValueForStaffLine(i,foundFiveSpot) - curry;
			curry = getYValueForStaffLine(i,foundFiveSpot);
		}
		
		currdist = distances[0]; 
		for( int i=1;i<4;i++ )
			if( Math.abs(distances[i] - currdist) > 6 )
			{
				return false;	
			}
			else rt=true;
		
		return rt;
	}

	/**
	 * Returns 0 where the track has no y.
	 */
	public int getYValueForStaffLine(int sl,int xval )
	{
		return linetracks[activelines[sl]][xval];
	}
}
