package com.lormelio.mx.tablet;

import android.app.Activity;

/**
 * The tablet search screen (hasFMTabletUI, off): the home screen only names it.
 */
public class TabletSearchHomeActivity extends Activity {
}
