package com.qo.android.quickcommon.actionbar;

/**
 * The editors' static action bar (off while FeatureFlags.hasStaticActionBar is false).
 */
public class QOStaticActionBar {
}
