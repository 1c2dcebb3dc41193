package com.jalnetec.android;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Finds note heads in a binarized image held as pixels[x][y], where 0 is black and -1 is white.
 * State is static and snapNotes is shared, so calls must not overlap. Marker colors are written
 * into the caller's array and change what later scans see.
 */
public class GlyphFinder {

	private static MidiPitch midiPitch;
	
    private static int linesAboveBelow = 3;  //How many Lines Above and Below the 5 staff lines do we search for glyphs
	
	private static int cyan =	   0xFF00FFFF;
	private static int magenta =   0xFFFF00FF;
	private static int blue =      0xFF0000FF;
	private static int red =       0xFFFF0000;
	private static int green =     0xFF00FF00;
	private static int orange =    0xFFFFC800;
	
	private static int distancesinceblack = 0;
	
	private static ArrayList<SnapNote> snapNotes = new ArrayList<SnapNote>();
	
	public static SnapNote[] traverseLines(StaffLines staffLines, int[][] pixels) {
		
		// Set the MidiPitch
		midiPitch = new MidiPitch(0,linesAboveBelow);
		
		// Staff position of the first pass, dropping by 2 per pass. With 3 lines above and below,
		// the passes are 18, 16, 14 above the staff, 12 to 6 inside it, and 4 to 0 below it.
		int currentline = linesAboveBelow*4 + 8 - 2;
		
		if(staffLines.linesfiguredout) {
		
			int j,y,k;
			
			// start with the lines furthest above the staff
			for(j=linesAboveBelow;j>0;j--) {
				// Columns run right to left. After a glyph, k also jumps back by the width
				// parseGlyph returns, so the glyph is not parsed again.
				for(k=staffLines.getTail(); k>staffLines.getHead(); k--) {
					// we want to look between "j" lines above the "0" line, "distanceAtX/2" is about a half of a line
						y = staffLines.getYValueForStaffLine(0, k) - staffLines.getDistanceAtX(k)*j + staffLines.getDistanceAtX(k)/2;
						// The blue marker overwrites (k,y) before the check, so the check
						// effectively sees only the four rows above it.
						SnapUtil.setPixel(pixels, k, y, blue);
						// be sure that we're not up out of bounds
						if(y>0) {
							if(checkNUpIfBlack(k,y,5,pixels)) { // check 5 up to make sure there's something there
								int m = parseGlyph(k,y,pixels,staffLines,currentline);
								k=k-m;
								distancesinceblack = 0; // reset distance since black count
							} else {
								distancesinceblack++;
							}
						}
				}
				currentline = currentline - 2;
			}
			
			// at this point, j = 0
			int sumwidth = 0;
			for(j=1;j<5;j++) { // check all the lines
				for(k=staffLines.getTail(); k>staffLines.getHead(); k--) {

						// we want to look halfway between line "j-1" and line "j"
						int sval1 = staffLines.getYValueForStaffLine(j-1, k);
						y = (sval1 + staffLines.getYValueForStaffLine(j, k))/2;
						SnapUtil.setPixel(pixels, k, y, blue);
										
						if(checkNUpIfBlack(k,y,5,pixels)) {
							int m = parseGlyph(k,y,pixels,staffLines,currentline);
							k=k-m;
							distancesinceblack = 0; // reset distance since black count
						} else {
							distancesinceblack++;
						}
						
						if(k>0) {
							sumwidth = sumwidth + staffLines.getYValueForStaffLine(j, k) - sval1;
							y = staffLines.getYValueForStaffLine(j, k);
						}
				}
				currentline = currentline-2;
			}
			
			for(j=1;j<=linesAboveBelow;j++) { // check all the lines
				for(k=staffLines.getTail(); k>staffLines.getHead(); k--) {

					// we want to look between "j" lines below the "4" line, "distanceAtX/2" is about a half of a line
					y = staffLines.getYValueForStaffLine(4, k) + (staffLines.getDistanceAtX(k) * j) - staffLines.getDistanceAtX(k)/2;
					SnapUtil.setPixel(pixels, k, y, blue);
					// Below the staff only the bottom edge can be crossed.
					if(y<pixels[k].length) {
						if(checkNUpIfBlack(k,y,5,pixels)) {
							int m = parseGlyph(k,y,pixels,staffLines,currentline);
							k=k-m;
							distancesinceblack = 0; // reset distance since black count
						} else {
							distancesinceblack++;
						}
					}
				}
				currentline = currentline-2;
			}
		}
		
		SnapNote[] snapArray = new SnapNote[snapNotes.size()];
		
		snapNotes.toArray(snapArray);
		
		Arrays.sort(snapArray);
		
		// The list is cleared so the next call starts empty.
		snapNotes.clear();
		
		return snapArray;
	}
	
	/**
	 * This looks up, dist pixels, to see if there's any black
	 * @param x
	 * @param y
	 * @param dist
	 * @param pixels
	 * @return
	 */
	private static boolean checkNUpIfBlack(int x, int y, int dist, int[][] pixels) {
		// It looks at rows y to y-dist+1 and skips negative rows.
		boolean val = false;
		
		for(int j=y;j>y-dist;j--) {
			if(j>=0) {
				if(SnapUtil.getPixel(pixels,x,j)==0) {
					val=true;
					break;
				}
			}
		}
		return val;
	}
	
	/**
	 * So we've found the first black pixel of a potential note
	 * Let's look for a box of unknown height
	 * @param x
	 * @param y
	 * @param pixels
	 * @param sl
	 * @param currentline 
	 */
	private static int parseGlyph(int x, int y, int[][] pixels, StaffLines sl, int currentline) {
		
		// Walks upward at most a quarter spacing from (x,y). On each row it measures a leftward
		// non-white run and tests it for a filled head, then for an open head. Returns how many
		// columns the caller should skip.
		int origx, row, col;
		
		// This will be the width or hight of the box we're about to look for
		// Return the length of what we've Found
		int lengthofblack = 0;
		int staffheight = sl.getDistanceAtX(x);
		
		origx = x;
		
		int whitespaceahead = 0;
		int itcount = 0;
		
		// staffheight is re-read at the run's end on each row, so this bound can change between
		// rows.
		l1: while(itcount<staffheight/4) { // move up at most 1/4 of the staffheight, then we'll give up
			lengthofblack = 0;
			row = y-itcount;
			
			// If we're going out of bounds
			if(row<0) { 
				break;
			}
			
			col = origx;
			
			// ok, first we have to get throught a small white space at the beginning if there is one
			whitespaceahead = 0;
			// If no non-white pixel is found within 10, col stays at origx and whitespaceahead
			// ends at 10.
			for(int k=0; k<10; k++) { // we'll search initially for at most 10 pixels
				if(SnapUtil.getPixel(pixels,col-k,row)!=-1) {
					//new pixel can be all the back up to where we found this
					col = col-k;
					break;
				}
				
				whitespaceahead++;
			}
			
			while(SnapUtil.getPixel(pixels,col,row)!=-1) {
				// Orange keeps the run non-white for later rows, and BlackWhiteBlackHorz treats it
				// as black.
				SnapUtil.setPixel(pixels, col, row, orange);
				
				lengthofblack++;
				col--;
				if(col<0) {
					col++;
					break;
				}
			}
			
			// so we got the length of black
			// now let's see if the lengthofblack isn't that much larger than one side of a box directly above it
			// that'll be the sign that, we're also going straight up and down
			staffheight = sl.getDistanceAtX(col);
			
			// With a spacing of 20, runs of 10 to 34 qualify. The head is then sought half a
			// spacing below the run's middle, and only within the first four rows.
			if(lengthofblack >= (staffheight - 10) && (Math.abs(lengthofblack - staffheight)) < (staffheight*3/4) ) {
				// look for a filled diamond below this row, only within the first few rows
				if(findDiamond(((origx-col)/2)+col, (staffheight/2)+row, 2, staffheight, pixels, staffheight/7) && itcount < 4) {
					// It's a filled note head
					if(!SnapUtil.isSolidLine(col+1, row, col+staffheight*2, row, pixels)) {
						SnapUtil.setPixel(pixels,col,row,red);
						// A head found below the run is recorded at currentline. One found on the
						// run's own row is recorded at currentline+1.
						snapNotes.add(new SnapNote(col,row,currentline,midiPitch.getPitchForPosition(currentline, 0, false),staffheight,0.25));
					}
					
					lengthofblack = lengthofblack + whitespaceahead;
					break l1;
				}
			}
			
			// With a spacing of 20, runs of 11 to 29 qualify. Six centers along the run are tried
			// and the first match wins; each diamond widens to 16 pixels.
			if(lengthofblack >= 3 && (Math.abs(lengthofblack - staffheight)) < (staffheight/2) ) { // otherwise look for a filled note head on this row
				if(findDiamond(col+((origx-col)*2/3), row, 2, (staffheight*5/6),pixels, 3) ||
						findDiamond(col+((origx-col)/2), row, 2, (staffheight*5/6), pixels, 3) ||
						findDiamond(col+((origx-col)*4/5), row, 2, (staffheight*5/6), pixels, 3) ||
						findDiamond(col+((origx-col)/3), row, 2, (staffheight*5/6), pixels, 3) ||
						findDiamond(col+((origx-col)/5), row, 2, (staffheight*5/6), pixels, 3) ||
						findDiamond(col, row, 2, (staffheight*5/6), pixels, 3)) {
					//need to make sure that it's not actually a solid line
					if(!SnapUtil.isSolidLine(col+1, row, col+staffheight*2, row, pixels)) {
						SnapUtil.setPixel(pixels,col,row,magenta);
						snapNotes.add(new SnapNote(col,row,currentline+1,midiPitch.getPitchForPosition(currentline+1, 0, false),staffheight,0.25));
					}
					break l1;
				}
			}
			
			if(lengthofblack >= (staffheight/10) && 
						Math.abs(lengthofblack - staffheight) < staffheight) {// possible black start
				
				// Needs more than staffheight/3 matching rows out of staffheight/2, starting a
				// quarter spacing above this row.
				if(BlackWhiteBlackHorz(origx,row - staffheight/4, pixels, staffheight, 1, staffheight/3, staffheight/2)) {
					double ryth = 1.0;
					if(SnapUtil.lookForLine(origx, row, pixels, (staffheight*5/3), staffheight, -1, origx-10, 20) || 
							SnapUtil.lookForLine(origx, row, pixels, (staffheight*5/3), staffheight, 1, origx-staffheight-20, 30)) {
						ryth = 0.5;
					}
					
					SnapUtil.setPixel(pixels, origx-staffheight, row, red);
					snapNotes.add(new SnapNote(origx-staffheight,row,currentline,
							midiPitch.getPitchForPosition(currentline, 0, false), staffheight, ryth, true) );
					
					// The caller then skips the head width as well as the run.
					lengthofblack  += staffheight;
					break l1;
				}  else if(BlackWhiteBlackHorz(origx,row - staffheight/4, pixels, staffheight, 1, staffheight/7, staffheight/3)) {
					double ryth = 1.0;
					if(SnapUtil.lookForLine(origx, row, pixels, (staffheight*5/3), staffheight, -1, origx-10, 30) || 
							SnapUtil.lookForLine(origx, row, pixels, (staffheight*5/3), staffheight, 1, origx-staffheight-10, 20)) {
						ryth = 0.5;
					}
					
					SnapUtil.setPixel(pixels, origx, row, green);
					snapNotes.add(new SnapNote(col,row,currentline+1,
							midiPitch.getPitchForPosition(currentline+1, 0, false), staffheight, ryth, true) );
					
					lengthofblack  += staffheight;
					break l1;
				}
			} else if(lengthofblack > staffheight*2) {
				break;
			}
			
			
			itcount++;
		}
		
		// we want to return the black count plus the white space we had to get to it
		return lengthofblack + whitespaceahead;
	}
	
	/**
	 * Looking to go Black, White, White, White, Black.  Iterate until we find x amount
	 * @param x
	 * @param row
	 * @param pixels
	 * @param staffheight
	 * @param incrementor
	 * @param completedneeded
	 * @param numberofiterations
	 * @return
	 */
	private static boolean BlackWhiteBlackHorz(int x, int row, int[][] pixels, int staffheight, int incrementor,  int completedneeded,
			int numberofiterations) {
		
		// On each row, scans searchWidth = staffheight+20 pixels leftward through states 0
		// (nothing), 1 (first black), 2 (inner white) and 3 (second black). Returns true only if
		// more than completedneeded rows match.
		int i,j;
		boolean returnval = false;
		
		// counts the number of black - white - black complete ones we have found
		int blackwhitestatecompletecount = 0;
		
		j = row;
		
		int origstaffheight = staffheight;
		int searchWidth = staffheight + 20;
		
		// we'll test numberofiterations rows and if still not found, then we'll bail
		while(j!=(numberofiterations*incrementor+row)) {
			int blackwhitestate = 0;
			int innerwhitecount = 0;
			int blackcount = 0;
			int currentblackcount = 0;

			// This is to make sure we don't have to many vertical lines at any point
			int verttolerance = 4;
			int vertfailedcount = 0;
			boolean vertlook = true;
			
			// We're checking to see if we have an 'o'
			// Then we'll update blackwhitestate to 3 if it's found
			for(i=x;i>x-searchWidth; i--) {
				if(SnapUtil.getPixel(pixels,i,j)==0 ||
						SnapUtil.getPixel(pixels,i,j)==orange) {
					// The fourth black pixel after entering state 2 completes the 'o'. White in
					// the gap does not reset currentblackcount.
					if(blackwhitestate==2&&currentblackcount>2) {
						//we've found our 'o'
						blackwhitestate = 3;
						break;
					}
					
					if(blackwhitestate==0) {
						blackwhitestate=1;
					}
					
					blackcount++;
					currentblackcount++;
				} else if(SnapUtil.getPixel(pixels,i,j)==-1) {
					if(blackwhitestate==2) {
						// we need a size minimum here
						innerwhitecount++;
						
						// Each gap pixel needs black above and below it. Four failures reject the
						// whole test.
						if(lookUpLookDownForBlack(i,j,pixels,origstaffheight - 5)) {
							// a-ok
						} else {
							// Houston we have a problem
							vertfailedcount++;
							if(vertfailedcount>=verttolerance) {
								vertlook = false;
								break;
							}
						}
					} else {
						
						if(blackwhitestate == 1 && currentblackcount <(searchWidth/2)) {
							blackwhitestate=2;
							innerwhitecount++;
							currentblackcount = 0;
						}
						
					}
				}
			}
			
			if(blackwhitestate == 1 && blackcount < searchWidth/4) { // it wasn't enough to fill the searchWidth
				blackwhitestatecompletecount = 0;
				break;
			}

			if(!vertlook) {
				blackwhitestatecompletecount = 0;
				break;
			}
			
			if(blackwhitestate==0) {
				blackwhitestatecompletecount = 0;
				break;
			}
			
			if(blackwhitestate==2 && blackcount < searchWidth/2 ) {
				blackwhitestatecompletecount = 0;
				break;
			}
			
			// Stopping here keeps the count, so rows already matched still count.
			if(blackwhitestate==2 && blackcount > searchWidth/2 || blackwhitestate==1 && blackcount > searchWidth/2) {
				break;
			}
			
			// if it's at 3, then we got ourselves a match
			if(blackwhitestate==3 && innerwhitecount < searchWidth*3/4&&innerwhitecount>7) {
				blackwhitestatecompletecount++;
			}
			
			j = j + incrementor;
		}

		if(blackwhitestatecompletecount > completedneeded) {
			returnval = true;
		}
		
		return returnval;
	}	

	/**
	 * See if centering at coordinates x and y, with baselength and midlength parameters there's not white in there
	 * @param x
	 * @param y
	 * @param baselength
	 * @param midlength
	 * @param pixels
	 * @param range
	 * @return
	 */
	private static boolean findDiamond(int x, int y, int baselength, 
			int midlength, int[][] pixels, int range) {
		// let's test the interior of a diamond
		
		boolean returnval = false;
		// Tries center rows from y+range down to y-range. The diamond grows upward from the center
		// row, with widths rising by 2 up to midlength and then shrinking. For example, baselength
		// 2 and midlength 16 give widths 2 to 16 and back to 2 over 15 rows.
		int origbaselength = baselength;
		int origy = y;
		int row, col;
		boolean foundwhite = false;
		
		y = origy + range;
		
		while(y>=origy - range ) { // try going up and down by range
			
			baselength = origbaselength;
			returnval = false;
			
			// An out-of-range center row counts as white.
			if(y<0 || y >= pixels[0].length) { // if we've started looking out of bounds, just immediately go to the next one
				foundwhite = true;
			} else {
			
				col = x-baselength/2;
				int diamrad = (midlength-baselength)/2;
	
				baselength = origbaselength;
				
				boolean waxing= true;
				foundwhite = false;
				l2: for(row=y;row>=y-diamrad*2;row--) {
					//go across dimaoned at first
					for(int i=col;i<col+baselength;i++) {
						// Pixels outside the image count as white. The height bound assumes every
						// column has pixels[0]'s length.
						if(i<0 || row < 0 ||i>=pixels.length || row >= pixels[0].length) {
							foundwhite = true;
							break l2;
						} else if(SnapUtil.getPixel(pixels, i, row) == -1) {
							foundwhite = true;
							break l2;
						}
					}
					//we know it's good
					
					if(baselength+2>midlength) {
						waxing = false;
					}
					
					if(waxing) { 
						baselength = baselength + 2;
						col = col-1;
					} else {
						baselength = baselength - 2;
						col = col+1;
					}
				} 
			}
			
			if(!foundwhite) {
				returnval=true;
				break;
			}
			
			y=y-1;
		}

		return returnval;
	}
	
	/**
	 * Looks up and down across the same column, maxheight pixels in total
	 * to make sure that you have black on both sides
	 * 
	 * If true then there is black both up and down
	 * @param x
	 * @param y
	 * @param pixels
	 * @param maxheight
	 * @return
	 */
	private static boolean lookUpLookDownForBlack(int x, int y, int[][] pixels, int maxheight) {
		
		boolean returnval = false;
		boolean lookup = false;
		boolean lookdown = false;
		
		// first check up
		int row = y;
		// The up and down searches share lookcount, so maxheight is the total budget. Black found
		// 3 rows up leaves maxheight-3 rows for the downward search.
		int lookcount = 0;
		for(;lookcount<maxheight;lookcount++) {
			if(SnapUtil.getPixel(pixels, x, row)==0 || SnapUtil.getPixel(pixels, x, row)==orange) {
				lookup = true;
				break;
			}
			row--;
		}
		
		// then check down
		row = y+1;
		if(lookup) {
			for(;lookcount<maxheight;lookcount++) {
				if(SnapUtil.getPixel(pixels, x, row)==0 || SnapUtil.getPixel(pixels, x, row)==orange) {
					lookdown = true;
					break;
				}
				row++;
			}
		}
		
		if(lookup && lookdown) {
			returnval=true;
		}
		
		return returnval;
	}
}
