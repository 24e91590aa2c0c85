package com.evrerel.flagship.features.posttv.players.legacy;

import android.os.Handler;
import android.os.Looper;

/**
 * Tracks how much of the content video has played: while tracking, the report runs every
 * REPORT_INTERVAL_MILLIS on the main thread and asks trackPercentageComplete for the share played.
 */
public class LegacyVideoTracker {
    public static final long REPORT_INTERVAL_MILLIS = 1000;

    public final Handler handler = new Handler(Looper.getMainLooper());
    public Runnable report;
    public int durationMillis;
    public int highestPercentage;

    public void startVideoTracking(final Runnable report, int durationMillis) {
        stopVideoTracking();
        this.durationMillis = durationMillis;
        this.report = new Runnable() {
            @Override
            public void run() {
                report.run();
                handler.postDelayed(this, REPORT_INTERVAL_MILLIS);
            }
        };
        handler.postDelayed(this.report, REPORT_INTERVAL_MILLIS);
    }

    /** The share of the video played up to the position, 0 to 100; it never goes back. */
    public int trackPercentageComplete(int currentPositionMillis) {
        if (durationMillis > 0) {
            int percentage = (int) Math.min(100L, currentPositionMillis * 100L / durationMillis);
            highestPercentage = Math.max(highestPercentage, percentage);
        }
        return highestPercentage;
    }

    public void stopVideoTracking() {
        if (report != null) {
            handler.removeCallbacks(report);
            report = null;
        }
        highestPercentage = 0;
    }
}
