/*
 * Maps a staff position to a MIDI note number. The constructor fills a table with one plain-letter
 * pitch per staff step, starting at 12. It then picks the table index of the lowest staff line
 * from the clef and the number of extra spaces. setKeyTones shifts the table entries for the key's
 * sharps or flats. getPitchForPosition looks up the shifted entry, adds an explicit accidental,
 * and undoes the key shift for notes marked natural. setKeyTones adds to the table in place, so
 * each call stacks on top of the previous one.
 */
package com.jalnetec.android;

public class MidiPitch {
	/**
	 * Index steps through C D E F G A B repeatedly, and every 7 indices the value rises by 12
	 * (index 0 is 12, index 7 is 24, index 28 is 60).
	 */
	private int[] midipitches=new int[71];

	private int clef=0;
	
	final int C=0;
    final int D=1;
    final int E=2;
    final int F=3;
    final int G=4;
    final int A=5;
    final int B=6;
	
	/**
	 * Index of the lowest staff line for clef 0, which maps to 65 in the table; clef 1 uses 19,
	 * which maps to 45.
	 */
	private int bottomnote=31;
	/**
	 * Each extra space lowers the start index by 2, one line plus one space.
	 */
	private int spaceabovebelow=0;
	/**
	 * Per-letter shift indexed by C..B: +1 sharp, -1 flat, 0 unchanged.
	 */
	private int[] keyarray=new int[7];
	
	private int key=0;
	
	
	public MidiPitch(int cl, int spabv){
		midipitches[0]=12;
		midipitches[1]=14;
		midipitches[2]=16;
		midipitches[3]=17;
		midipitches[4]=19;
		midipitches[5]=21;
		midipitches[6]=23;
		midipitches[7]=24;
		midipitches[8]=26;
		midipitches[9]=28;
		midipitches[10]=29;
		midipitches[11]=31;
		midipitches[12]=33;
		midipitches[13]=35;
		midipitches[14]=36;
		midipitches[15]=38;
		midipitches[16]=40;
		midipitches[17]=41;
		midipitches[18]=43;
		midipitches[19]=45;
		midipitches[20]=47;
		midipitches[21]=48;
		midipitches[22]=50;
		midipitches[23]=52;
		midipitches[24]=53;
		midipitches[25]=55;
		midipitches[26]=57;
		midipitches[27]=59;
		midipitches[28]=60;
		midipitches[29]=62;
		midipitches[30]=64;
		
		midipitches[31]=65;
		midipitches[32]=67;
		midipitches[33]=69;
		midipitches[34]=71;
		midipitches[35]=72;
		midipitches[36]=74;
		midipitches[37]=76;
		midipitches[38]=77;
		
		midipitches[39]=79;
		midipitches[40]=81;
		midipitches[41]=83;
		midipitches[42]=84;
		midipitches[43]=86;
		midipitches[44]=88;
		midipitches[45]=89;
		
		midipitches[46]=91;
		midipitches[47]=93;
		midipitches[48]=95;
		midipitches[49]=96;
		midipitches[50]=98;
		midipitches[51]=100;
		midipitches[52]=101;
		
		midipitches[53]=103;
		midipitches[54]=105;
		midipitches[55]=107;
		midipitches[56]=108;
		midipitches[57]=110;
		midipitches[58]=112;
		midipitches[59]=113;
		
		midipitches[60]=115;
		midipitches[61]=117;
		midipitches[62]=119;
		midipitches[63]=120;
		midipitches[64]=122;
		midipitches[65]=124;
		midipitches[66]=125;
		
		midipitches[67]=127;
		midipitches[68]=129;
		midipitches[69]=131;
		midipitches[70]=132;

		
		
		clef=cl;
		spaceabovebelow=spabv;
		if(clef==1)
			bottomnote=19;
	}
	public int getPitchForPosition(int pos, int notemod, boolean isnatural){
		int naturalmod=0;
		// With clef 0 and 3 spaces the start is 31-6=25, so pos 0 reads midipitches[25]=55 before
		// key shifts; startposition+pos must stay within 0..70.
		int startposition=bottomnote-(2*spaceabovebelow);
		
		// Since index 0 is C, (startposition+pos)%7 gives the letter; a natural subtracts a key
		// sharp or adds back a key flat.
		if(isnatural){
			if(keyarray[(startposition+pos)%7]==1)
				naturalmod=-1;
		if(keyarray[(startposition+pos)%7]==-1)
			naturalmod=1;}
		
		return midipitches[startposition+pos]+notemod+naturalmod;
	}
	/**
	 * Codes 1–7 add sharps in the order F C G D A E B, and 8–14 add flats in the order B E A D G C
	 * F; any other code leaves keyarray as it was.
	 */
	public void setKeyTones(int thekey){
		if(thekey==0)
			updateKey(0,0,0,0,0,0,0);
		else
		if(thekey==1)
			updateKey(0,0,0,1,0,0,0);
		else
		if(thekey==2)
			updateKey(1,0,0,1,0,0,0);
		else
		if(thekey==3)
			updateKey(1,0,0,1,1,0,0);
		else
		if(thekey==4)
			updateKey(1,1,0,1,1,0,0);
		else
		if(thekey==5)
			updateKey(1,1,0,1,1,1,0);
		else
		if(thekey==6)
			updateKey(1,1,1,1,1,1,0);
		else
		if(thekey==7)
			updateKey(1,1,1,1,1,1,1);
		else
		if(thekey==8)
			updateKey(0,0,0,0,0,0,-1);
		else
		if(thekey==9)
			updateKey(0,0,-1,0,0,0,-1);
		else
		if(thekey==10)
			updateKey(0,0,-1,0,0,-1,-1);
		else
		if(thekey==11)
			updateKey(0,-1,-1,0,0,-1,-1);
		else
		if(thekey==12)
			updateKey(0,-1,-1,0,-1,-1,-1);
		else
		if(thekey==13)
			updateKey(-1,-1,-1,0,-1,-1,-1);
		else
		if(thekey==14)
			updateKey(-1,-1,-1,-1,-1,-1,-1);
		// i runs across the table while inner cycles through the letters, so entry i gets
		// keyarray[i%7]; the outer loop overshoots, and the check below stops writes past index
		// 70.
		int i=0;
		for(int outer=0;outer<midipitches.length;outer++){
			for(int inner=0;inner<7;inner++){
				
				if(i<midipitches.length)
					midipitches[i]+=keyarray[inner];
				i++;
				}
			}
		
	}
	private void updateKey(int c,int d,int e,int f,int g,int a,int b){
		keyarray[C]=c;
		keyarray[D]=d;
		keyarray[E]=e;
		keyarray[F]=f;
		keyarray[G]=g;
		keyarray[A]=a;
		keyarray[B]=b;
	}

}
