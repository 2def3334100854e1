package com.qo.android.motion;

import android.app.Activity;

/**
 * A tilt (motion recognition) engine of the devices that have one; OfficeActivity loads a
 * device's engine by name (off while FeatureFlags.hasMotionRecognition is false).
 */
public interface MotionRecognitionTiltEngine {
    void onCreate(Activity activity);

    void onDestroy();
}
