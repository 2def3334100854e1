package com.qo.android.quickcommon.actionbar;

/**
 * The resources a toolbox is built from: its layout, item layout, delimiter drawable and
 * delimiter view layout.
 */
public class LayoutInfo {
	public final int layoutId;
	public final int itemId;
	public final int delimeterId;
	public final int customViewId;

	public LayoutInfo(int layoutId, int itemId, int delimeterId, int customViewId) {
		this.layoutId = layoutId;
		this.itemId = itemId;
		this.delimeterId = delimeterId;
		this.customViewId = customViewId;
	}
}
