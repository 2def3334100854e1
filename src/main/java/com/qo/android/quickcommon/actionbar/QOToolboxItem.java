/*
 * Plain mutable holder for one toolbox entry, read and written through getters and setters. An
 * item starts enabled, with id 0 and no text or icon until they are set.
 */
package com.qo.android.quickcommon.actionbar;

import android.graphics.drawable.Drawable;

/**
 * One toolbox item: id, text, icon and whether it can be clicked.
 */
public class QOToolboxItem {
	private int id;
	private String text;
	private Drawable icon;
	private boolean enabled = true;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public Drawable getIcon() {
		return icon;
	}

	public void setIcon(Drawable icon) {
		this.icon = icon;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
}
