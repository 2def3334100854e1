package com.lormelio.mx.home_screen;

/**
 * One tile of the home screen: its label and icon resource ids.
 */
public class ItemHolder {
	public final int textId;
	public final int iconId;

	public ItemHolder(int textId, int iconId) {
		this.textId = textId;
		this.iconId = iconId;
	}
}
