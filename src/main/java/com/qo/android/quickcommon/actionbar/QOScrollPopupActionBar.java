package com.qo.android.quickcommon.actionbar;

import android.view.View;

/**
 * The file list's scrolling popup action bar: a popup anchored to a view.
 */
public class QOScrollPopupActionBar extends CustomPopupWindow {
	public QOScrollPopupActionBar(View anchor) {
		super(anchor);
	}
}
