package com.qo.android.quickcommon.actionbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A LinearLayout that tells its CreateLayoutListener each time it has laid out its children.
 */
public class LinearLayoutEx extends LinearLayout {

	/** Told after each layout pass. */
	public interface CreateLayoutListener {
		void onLayout();
	}

	private CreateLayoutListener mListener;

	public LinearLayoutEx(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setCreateLayoutListener(CreateLayoutListener listener) {
		mListener = listener;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (mListener != null) {
			mListener.onLayout();
		}
	}
}
