package com.jalnetec.android;

/**
 * One row of the clef and key choosers: the text the list shows and the drawable beside it.
 */
public class MenuItem {
	public final String text;
	public final int icon;

	public MenuItem(String text, int icon) {
		this.text = text;
		this.icon = icon;
	}

	@Override
	public String toString() {
		return text;
	}
}
