/*
 * Holds the string of a textual meta event and keeps a variable-length length field equal to the
 * text's byte count, which getEventSize and writeToFile both depend on; writing emits the parent's
 * header, then the length bytes, then the text bytes.
 */
package com.leff.midi.event.meta;

import com.leff.midi.event.MidiEvent;
import com.leff.midi.util.VariableLengthInt;

import java.io.IOException;
import java.io.OutputStream;

public class TextualMetaEvent extends MetaEvent
{
	protected String mText;
	
	protected TextualMetaEvent(long tick, long delta,
		MetaEventType type, String text)
	{
		super(tick, delta, type, new VariableLengthInt(text.getBytes().length));
		
		mText = text;
	}
	
	protected void setText(String t)
	{
		mText = t;
		// The length counts bytes in the platform default charset, not characters, so multibyte
		// text gives a length above its character count.
		mLength.setValue(mText.getBytes().length);
	}
	
	protected String getText()
	{
		return mText;
	}
	
	@Override
	public int getEventSize()
	{
		// Length-prefix bytes, 2 fixed bytes, then the text's bytes; 5 bytes gives 1 + 2 + 5 = 8.
		return mLength.getByteCount() + 2 + mText.getBytes().length;
	}
	
	@Override
	public void writeToFile(OutputStream out) throws IOException
	{
		super.writeToFile(out);
		out.write(mLength.getBytes());
		out.write(mText.getBytes());
	}
	
	@Override
	public int compareTo(MidiEvent other)
	{
		if (other instanceof TextualMetaEvent)
		{
			// Ascending by tick; on equal ticks the larger delta comes first
			if (mTick < other.getTick()) return -1;
			else if (mTick > other.getTick()) return 1;
			else if (mDelta.getValue() < other.getDelta()) return 1;
			else if (mDelta.getValue() > other.getDelta()) return -1;
			
			TextualMetaEvent temOther = (TextualMetaEvent) other;
			
			// When tick and delta are equal, lexicographic text order decides, so textual events
			// at the same moment still get a fixed order.
			return mText.compareTo(temOther.mText);
		}
        
		return super.compareTo(other);
	}
	
    @Override
    public String toString()    
    {
    	return super.toString() + ": " + mText;
    }
}
