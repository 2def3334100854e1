package com.qo.android.quickcommon.actionbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.RelativeLayout;

/**
 * The toolbox popup's root view; tells its OnMenuPressListener when Back or Menu is pressed.
 */
public class QOToolboxRootView extends RelativeLayout {

	/** Told when Back or Menu is pressed in the toolbox. */
	public interface OnMenuPressListener {
		void onMenuBtnPressed();
	}

	private OnMenuPressListener mListener;

	public QOToolboxRootView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnMenuBtnPressListsner(OnMenuPressListener listener) {
		mListener = listener;
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		int code = event.getKeyCode();
		if (mListener != null
				&& (code == KeyEvent.KEYCODE_BACK || code == KeyEvent.KEYCODE_MENU)) {
			if (event.getAction() == KeyEvent.ACTION_UP) {
				mListener.onMenuBtnPressed();
			}
			return true;
		}
		return super.dispatchKeyEvent(event);
	}
}
