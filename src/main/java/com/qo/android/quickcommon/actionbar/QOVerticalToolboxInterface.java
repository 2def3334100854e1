/*
 * Declares a toolbox popup that is given items as icon resources, as drawables with an enabled
 * flag, or as ready items; it also sets its look and animation, reports isActive, and shows.
 */
package com.qo.android.quickcommon.actionbar;

import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * A toolbox popup: its items, look, and showing.
 */
public interface QOVerticalToolboxInterface {
	void addToolboxItem(int icon, String text, int id);

	void addToolboxItem(Drawable drawable, String text, int id, boolean isEnabled);

	void addToolboxItem(QOToolboxItem item);

	boolean isActive();

	void onConfigurationChanged();

	void setAnimStyle(int animStyle);

	void setBackground(View view);

	void setBackgroundColor(int color);

	void setQOScrollPopupToolbox(QOScrollPopupActionBar popup);

	void show();
}
