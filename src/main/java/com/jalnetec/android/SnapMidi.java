/*
 * Turns parsed notes into two MIDI tracks: track 0 holds the time signature and tempo, track 1 the
 * notes. Notes are taken in array order. Neighbours within one staff height in x are grouped into
 * a chord at the same tick, and the tick then advances by the group's shortest duration. Each note
 * also gets its playback time in milliseconds.
 */
package com.jalnetec.android;

import com.leff.midi.MidiTrack;
import com.leff.midi.event.NoteOff;
import com.leff.midi.event.NoteOn;
import com.leff.midi.event.meta.Tempo;
import com.leff.midi.event.meta.TimeSignature;

public class SnapMidi {
	public static MidiTrack[] createMidiTracks(SnapNote[] snapNotes, int bpm, int top, int bottom, int key, int clef){
		// 3 extra spaces lower the pitch table's start index by 6.
		MidiPitch mp=new MidiPitch(clef,3);
		mp.setKeyTones(key);
		MidiTrack[] tracks=new MidiTrack[2];
		tracks[0]=new MidiTrack();
		tracks[1]=new MidiTrack();
		
		TimeSignature ts=new TimeSignature();
		ts.setTimeSignature(top, bottom, 8, 8);
		
		Tempo t = new Tempo();
	    // For example, bpm 120 with a bottom of 4 sets a tempo of 30.
	    t.setBpm((float)bpm/bottom);

	    tracks[0].insertEvent(ts);
	    tracks[0].insertEvent(t);
	    // For example, 120*4=480 ticks per rythm unit, so a rythm of 0.25 lasts 120 ticks.
	    int ryth_mult=bpm*bottom;
	    long tick=0;
	    
	    int shortesttickadder=0;
	    for(int i=0;i<snapNotes.length;i++){
	    	SnapNote currs=snapNotes[i];
	    	
	    	if(!currs.isValid())
	    		{
	    		// An invalid note advances time by the previous group's shortest duration.
	    		tick+=shortesttickadder;
	    		continue;
	    		}
	    	//channel is 0 for now
	    	insertNoteIntoTrack(tracks[1],tick,0,mp.getPitchForPosition(currs.getLineNumber(),currs.getNotemodifier(),currs.isNaturalsymbol()),100,currs.getRythm(),ryth_mult);
	    	shortesttickadder=(int)(ryth_mult*currs.getRythm());
	    	// Tick 480 at bpm 120 gives 480/120*0.5*1000=2000 ms.
	    	currs.setTimePosition((long)(((float)(tick)/bpm)*(float)(60.0/bpm)*1000));
	    	//notes close enough horizontally are played together as a chord
	    	for(int newi=i+1;newi!=snapNotes.length;newi++){
	    		if(!snapNotes[newi].isValid())
	    			{
	    			// Invalid notes met while gathering a chord are consumed without adding time.
	    			i=newi;
	    			continue;
	    			}
	    		if(Math.abs(currs.getX()-snapNotes[newi].getX())<currs.getStaffHeightAtNote()){
	    			currs=snapNotes[newi];
	    			i=newi;
	    			//channel is 0 for now
	    				insertNoteIntoTrack(tracks[1],tick,0,mp.getPitchForPosition(currs.getLineNumber(),currs.getNotemodifier(),currs.isNaturalsymbol()),100,currs.getRythm(),ryth_mult);
	    	if((int)(ryth_mult*currs.getRythm())<shortesttickadder)
	    		shortesttickadder=(int)(ryth_mult*currs.getRythm());
	    			
	    	currs.setTimePosition((long)(((float)(tick)/bpm)*(float)(60.0/bpm)*1000));
	    			
	    		}
	    		else
	    			break;
	    	}
	    	
	    	tick+=shortesttickadder;
	    }
	    // A final pitch-0 note lasting one unit is added after the last group.
	    NoteOn on = new NoteOn(tick, 0, 0, 100);
	    NoteOff off = new NoteOff(tick + ryth_mult, 0, 0, 0);
	    tracks[1].insertEvent(on);
	    tracks[1].insertEvent(off);
	    
	    return tracks;
	}
	
	private static void insertNoteIntoTrack(MidiTrack track, long tick, int channel, int pitch, int velocity, double ryth, int ryth_mult) {
	    NoteOn on = new NoteOn(tick, channel, pitch, velocity);
	    NoteOff off = new NoteOff((long)(tick + ryth_mult*ryth), channel, pitch, 0);

	    track.insertEvent(on);
	    track.insertEvent(off);
	}

}
