package com.qo.android.quickcommon.actionbar;

/**
 * The file list's scrolling popup action bar.
 */
public class QOScrollPopupActionBar {
}
