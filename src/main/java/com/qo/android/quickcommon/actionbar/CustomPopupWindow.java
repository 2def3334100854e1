package com.qo.android.quickcommon.actionbar;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * A popup window anchored to a view (parentView); subclasses give its content and place it.
 */
public class CustomPopupWindow {

	protected final View parentView;
	protected final PopupWindow window;
	protected final WindowManager windowManager;
	private View contentView;
	private boolean active;

	public CustomPopupWindow(View anchor) {
		this.parentView = anchor;
		this.window = new PopupWindow(anchor.getContext());
		this.windowManager = (WindowManager) anchor.getContext()
				.getSystemService(Context.WINDOW_SERVICE);
	}

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	/**
	 * Readies the window before it is shown: wraps its content, takes touches, transparent
	 * background (so outside touches reach it).
	 */
	protected void preShow() {
		if (contentView == null) {
			throw new IllegalStateException("setContentView was not called");
		}
		window.setBackgroundDrawable(new ColorDrawable(0));
		window.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		window.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		window.setTouchable(true);
		window.setFocusable(true);
		window.setOutsideTouchable(true);
		window.setContentView(contentView);
	}

	public void setContentView(View view) {
		contentView = view;
		window.setContentView(view);
	}

	public void setOnDismissListener(PopupWindow.OnDismissListener listener) {
		window.setOnDismissListener(listener);
	}

	public void dismiss() {
		window.dismiss();
	}
}
