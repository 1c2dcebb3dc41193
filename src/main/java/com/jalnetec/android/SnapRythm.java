package com.jalnetec.android;

/**
 * Holds a note length as a fraction of a whole note, starting at 1.0.
 */
public class SnapRythm {
	private double multiplier=1.0;

	// pass in each division of the rythm as a fraction, it is multiplied in. ie:
	//                                         whole note=1.0
	//                                         half note=(1/1)*(1/2)=0.5
	//                                         quarter note = (1/1)*(1/2)*(1/2)=0.25;
	//                                         eighth note = (1/1)*(1/2)*(1/2)*(1/2)=0.125
	//                                         sixteenth note = (1/1)*(1/2)*(1/2)*(1/2)*(1/2)=0.0625
	//                                         thirtysecond note = (1/1)*(1/2)*(1/2)*(1/2)*(1/2)*(1/2)=0.03125
	public void divideRythm(double m){
		// This multiplies despite the name, so passing 0.5 twice gives 0.25; clear() returns it to
		// 1.0.
		multiplier*=m;
	}

	public double getRythm(){
		return multiplier;
	}

	public void clear(){
		multiplier=1.0;
	}

}
