/*
 * A text meta event that makes the text accessors public and updates the length prefix whenever
 * the text changes.
 */
package com.leff.midi.event.meta;

public class Text extends TextualMetaEvent
{
	public Text(long tick, long delta, String text)
	{
		super(tick, delta, MetaEventType.TEXT_EVENT, text);
	}
	
	@Override
	public void setText(String t)
	{
		mText = t;
		mLength.setValue(mText.getBytes().length);
	}
	
	@Override
	public String getText()
	{
		return mText;
	}
}
