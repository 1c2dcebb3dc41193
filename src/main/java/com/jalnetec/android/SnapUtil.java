package com.jalnetec.android;

/** 
* Utility class for pixel processing methods 
*/
public class SnapUtil{
	// set several colors to be used globally in other methods
	public static final int red=0xFFFF0000;
	public static final int green=0xFF00FF00;
	public static final int blue=0xFF0000FF;
	public static final int magenta=0xFFFF00FF;
	public static final int cyan=0xFF00FFFF;
	public static final int orange=0xFFFFC800;
	
	// utility method to get pixel values and return white if out of bound
	public static int getPixel(int[][] pixels, int x,int y){
		// Arrays are indexed [x][y], and any read out of bounds acts as white, so scans stop at
		// the image edge.
		int returnval=0xFFFFFFFF;  // -1 => 0xFFFFFFFF = white
		if( x>=0 && y>=0 ){
			if( x<pixels.length && y<pixels[0].length ){
				returnval=pixels[x][y];
			}
		}
		return returnval;
	}
	
	// utility method to set pixel values on pixels[x][y]
	public static void setPixel(int[][] pixels, int x,int y,int val){
		// Writes out of bounds are ignored.
		if( x>=0 && y>=0 ){
			if( x<pixels.length && y<pixels[0].length ){
				pixels[x][y]=val;
			}
		}
	}
	
	// utility method to tell if there is a vertical line at least lineheight long
	public static boolean lookForLine(int x, int y, int[][] pixels, int lineheight, int staffheight, int incrementor, int startx, int horzspan){
		// Each column from startx to startx+horzspan counts a run of non-white pixels stepping by
		// incrementor (1 down, -1 up). A one-pixel side step bridges a gap, moving two rows but
		// counting one. The result is true if any column reaches lineheight.
		boolean returnval=false;
		for(int i=startx;i<=startx+horzspan;i++){
			int vertcount=0;
			int thej=y;
			int xshift=0;
			// When scanning up, white and blue pixels are first skipped for up to staffheight rows
			// to reach the line.
			if( incrementor==-1 ){
		 		while( thej>y+(incrementor*staffheight) ){
		 			if( getPixel(pixels,i,thej)==0xFFFFFFFF || getPixel(pixels,i,thej)==blue ){
						thej+=incrementor;
						continue;
		 			}
		 			if( getPixel(pixels,i,thej)!=0xFFFFFFFF && getPixel(pixels,i,thej)!=0xFFFFFFFF ){
						break;
		 			}
		 		}
			}
			for(int j=thej;j<=pixels[0].length;j+=incrementor){
				if( getPixel(pixels,i+xshift,j)!=0xFFFFFFFF ){
					vertcount++;
				}
				else if( getPixel(pixels,i+xshift+1,j+incrementor)!=0xFFFFFFFF && getPixel(pixels,i+xshift+1,j+incrementor)!=blue ){
					xshift++;
					j+=incrementor;
					vertcount++;
				}
				else if( getPixel(pixels,i+xshift-1,j+incrementor)!=0xFFFFFFFF && getPixel(pixels,i+xshift-1,j+incrementor)!=blue ){
					xshift--;
					j+=incrementor;
					vertcount++;
				}
				else{
					break;
				}
				// The walk stops once the run drifts half a staff height sideways, e.g. 10 px for
				// a staffheight of 20.
				if( Math.abs(xshift)>=staffheight/2 ){
					break;
				}
			}
			if( vertcount>=lineheight ){
				returnval=true;
			}
		}
		return returnval;
	}

	// utility method to find the longest vertical run of non-white pixels
	public static int getLineHeight(int x, int y, int[][] Pixels, int lineheight, int staffheight, int incrementor, int startx, int horzspan){
		// This is the same walk as lookForLine, but leftward from startx and without skipping
		// blue; it returns the longest run found.
		int maxvertcount=0;
		for(int i=startx;i>=startx-horzspan;i--){
			int vertcount=0;
			int thej=y;
			int xshift=0;
			for(int j=thej;j<=Pixels[0].length;j+=incrementor){
				if( getPixel(Pixels,i+xshift,j)!=0xFFFFFFFF ){
					vertcount++;
				}
				else if( getPixel(Pixels,i+xshift+1,j+incrementor)!=0xFFFFFFFF ){
					xshift++;
					j+=incrementor;
					vertcount++;
				}
				else if( getPixel(Pixels,i+xshift-1,j+incrementor)!=0xFFFFFFFF ){
					xshift--;
					j+=incrementor;
					vertcount++;
				}
				else{
					break;
				}
				if( Math.abs(xshift)>=staffheight/2 ){
					break;
				}
			}
			if( vertcount>maxvertcount ){
				maxvertcount=vertcount;
			}
		}
		return maxvertcount;
	}

	// Walk the line from (x0,y0) to (x1,y1), marking it in cyan, and
	// return whether every pixel on it is neither white nor blue
	/** 
	* Function that looks for vertical lines that aren't a note 
	*/
	public static boolean isSolidLine(int x0, int y0, int x1, int y1, int[][] pixels){
		boolean returnval=true;
 		// This is a Bresenham walk; steep lines swap axes so x advances one pixel per step.
 		boolean steep = ( Math.abs(y1-y0) > Math.abs(x1-x0) );
  	if( steep ){
  		// swap x0/y0 and x1/y1
  		int tmp=x0;
  		x0=y0;
  		y0=tmp;
  		tmp=x1;
  		x1=y1;
  		y1=tmp;
   	}
   	if ( x0 > x1 ){
   		// swap x0/x1 and y0/y1
   		int tmp=x0;
   		x0=x1;
   		x1=tmp;
   		tmp=y0;
   		y0=y1;
   		y1=tmp;
   	}

   	int deltax = x1-x0;
   	int deltay = Math.abs(y1-y0);

   	int error = deltax / 2 ;
   	int y = y0;
   	int ystep;
   	if( y0 < y1 ){
   		ystep = 1;
   	}
   	else{
   		ystep = -1;
   	}
   	int pix;
   	for( int x=x0;x<=x1;x++ ){
     	if ( steep ){
     		// The pixel is read before it is painted cyan, so the test sees the original colour.
     		// Pixels up to and including the first white or blue one are left cyan.
     		pix=getPixel(pixels, y, x);
     		setPixel(pixels,y,x,cyan);
       }
       else{
       	pix=getPixel(pixels, x, y);
       	setPixel(pixels,x,y,cyan);
       }
       // a white or blue pixel means the line is not solid
       if( pix==0xFFFFFFFF || pix==blue  ){  
       	returnval=false;
       	break;
       }
    	error -= deltay;
     	if ( error < 0 ){
     		y += ystep;
     		error += deltax;
     	}
   	}
   	return returnval;
	}

	// utility method to get the distance between two points
	public static int getDistance(int x0, int y0, int x1, int y1){
		int val1=(x0-x1)*(x0-x1);
		int val2=(y0-y1)*(y0-y1);
		int val3=val1+val2;
		// The result is truncated, e.g. (0,0) to (3,5) gives 5, not 5.83.
		return (int)Math.sqrt(val3);
	}

	// look for one layer of white around a rectangular space
	public static boolean isRectangleWhite(int[][] pixels,int x, int y, int radius){
		// Only the border of the square from x-radius to x+radius-1 is checked, e.g. a 10x10
		// square for radius 5. Blue counts as white, and up to 3 other pixels are allowed.
		boolean returnval=true;
		int tolerance=3;
		int nonwhitecount=0;
		for(int i=x-radius;i<x+radius;i++){
			if( i==x-radius || i==x+radius-1 ){
				for(int j=y-radius;j<y+radius;j++){
					if( getPixel(pixels,i,j)!=0xFFFFFFFF && getPixel(pixels,i,j)!=blue ){
						nonwhitecount++;
						if( nonwhitecount>tolerance ){
							returnval=false;
							break;
						}
					}
				}
			}
			else{
				// sample from top and bottom
				if( getPixel(pixels,i,y-radius)!=0xFFFFFFFF && getPixel(pixels,i,y-radius)!=blue ){
					nonwhitecount++;
					if( nonwhitecount>tolerance ){
						returnval=false;
						break;
					}
				}
				if( getPixel(pixels,i,y+radius-1)!=0xFFFFFFFF && getPixel(pixels,i,y+radius-1)!=blue ){
					nonwhitecount++;
					if( nonwhitecount>tolerance ){
						returnval=false;
						break;
					}
				}
			}
			if( !returnval ) break;
		}

		return returnval;
	}

	// check that every pixel in the square is black (0), orange or blue
	public static boolean isRectangleBlack(int[][] pixels, int x, int y, int radius){
		boolean returnval=true;
		for(int i=x-radius;i<x+radius;i++){
			for(int j=y-radius;j<y+radius;j++){
				// Only the value 0 matches as black, not opaque black 0xFF000000; orange and blue
				// are also accepted.
				if( getPixel(pixels,i,j)!=0 && getPixel(pixels,i,j)!=orange && getPixel(pixels,i,j)!=blue ){
					returnval=false;
					break;
				}
			}
			if( returnval==false ) return returnval;
		}

		return returnval;
	}

}
