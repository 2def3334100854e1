/*
 * Checks that a freshly set-up WaitingKillAppsActivity stays open, finishes once the main looper's
 * clock has advanced by WAIT_MILLIS, and that a second instance set up after that wait is already
 * finishing.
 */
package com.qo.android.quickcommon;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WaitingKillAppsActivityTest {
    @Test
    public void finishesItselfAfterTheWaitAndAtOnceAfterwards() {
        WaitingKillAppsActivity waiting = Robolectric.buildActivity(WaitingKillAppsActivity.class).setup().get();
        assertFalse(waiting.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(WaitingKillAppsActivity.WAIT_MILLIS));
        assertTrue(waiting.isFinishing());
        // No clock is advanced for this second instance; it is finishing straight after setup.
        assertTrue(Robolectric.buildActivity(WaitingKillAppsActivity.class).setup().get().isFinishing());
    }
}
