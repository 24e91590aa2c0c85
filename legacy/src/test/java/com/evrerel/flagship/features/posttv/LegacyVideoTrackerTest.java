/*
 * Checks the legacy tracker's one-second reporting on Robolectric's paused main looper, where
 * virtual time is advanced by hand, and its percentage rule against a duration of 200000.
 */
package com.evrerel.flagship.features.posttv;

import static org.junit.Assert.assertEquals;

import android.os.Looper;

import com.evrerel.flagship.features.posttv.players.legacy.LegacyVideoTracker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LegacyVideoTrackerTest {

    @Test
    public void reportsEverySecondUntilStoppedAndPercentageNeverGoesBack() {
        LegacyVideoTracker tracker = new LegacyVideoTracker();
        final int[] reports = {0};
        tracker.startVideoTracking(() -> reports[0]++, 200_000);

        // 3.5 seconds of virtual time give three whole ticks; the remaining half second fires
        // nothing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3_500));
        assertEquals(3, reports[0]);
        // 100000 of 200000 is 50; a smaller position keeps 50, and one past the duration gives
        // 100.
        assertEquals(50, tracker.trackPercentageComplete(100_000));
        assertEquals(50, tracker.trackPercentageComplete(20_000));
        assertEquals(100, tracker.trackPercentageComplete(250_000));

        tracker.stopVideoTracking();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3_000));
        assertEquals(3, reports[0]);
        // After stopping, no more ticks arrive and the percentage starts again from zero.
        assertEquals(0, tracker.trackPercentageComplete(0));
    }
}
