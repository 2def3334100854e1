package com.qo.android.quickcommon.actionbar;

/**
 * Told which toolbox item was clicked.
 */
public interface QOToolboxClickListener {
    void onToolboxItemClicked(int itemId);
}
