package com.qo.android.quickcommon.actionbar;

/**
 * The editors' static action bar (off while FeatureFlags.hasStaticActionBar is false).
 */
public class QOStaticActionBar {

	/** Told when the action bar's layout changed, so popups placed against it can re-place. */
	public interface LayoutChangeListener {
		void notifyLayoutChanged();
	}

	private String title;

	public void setTitle(String title) {
		this.title = title;
	}
}
