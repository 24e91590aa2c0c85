/*
 * Connects an activity to an MTracker. The constructor copies the Builder's settings, takes an
 * MDevice snapshot and configures the tracker. Page pings for focus loss and scrolling go through
 * sendPagePing, which emits only when activity tracking is enabled. General events go through
 * track, which hands the payload to MExecutor's shared pool. Scroll state is shared: MListener$2
 * increments scrollCount, and runHeartbeat reads and resets it on every beat, then reschedules
 * itself after activityTrackingMinHeartBeatTime seconds.
 */
package com.obbetro.listener.tracker;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.obbetro.listener.tracker.events.MEvent;
import com.obbetro.listener.tracker.events.MPagePing;

import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class MListener {
    public MTracker tracker;
    public final Context appContext;
    public Activity activity;

    public String customerId;
    public String market;
    public String collectorUrl;
    public Boolean enableActivityTracking;
    public Boolean scrollDetection;
    public MLogger.LogLevel logLevel;
    public Integer activityTrackingMinVisitTime;
    public Integer activityTrackingMinHeartBeatTime;

    public MConstants$RequestSecurity requestSecurity;
    public ScheduledThreadPoolExecutor scheduler;
    public View activityView;
    /**
     * Starts true. setAppIdle clears it, and while it is false runHeartbeat sends no scroll pings.
     */
    public Boolean appActive = true;
    public Integer scrollCount = 0;
    /**
     * -1 means no scroll percent has been recorded, and runHeartbeat treats it as no data.
     */
    public Integer scrollPercent = -1;
    /**
     * The scroll percent seen at the previous beat, used to tell whether it has changed.
     */
    public Integer lastScrollPercent = -1;

    public final void sendPagePing(String type) {
        // Unboxed here, so the field must be non-null. The Builder defaults it to false, so pings
        // are off unless enabled.
        if (enableActivityTracking) {
            MPagePing pagePing = new MPagePing
                    .Builder()
                    .type(type)
                    .scrollPercent(scrollPercent)
                    .build();

            tracker.track(pagePing, "Page Ping");

        }

    }

    /** Sends the event with its event code, off the calling thread. */
    public final void track(final MEvent event) {
        // The event code goes into the payload under "e" before hand-off, so the worker thread
        // gets the complete payload.
        event.payload.add("e", event.getEvent());
        // A lambda, not an anonymous class: MListener$1 is the heartbeat class of this package.
        MExecutor.getExecutor().execute(() -> tracker.addEventPayload(event.payload));
    }

    public MListener setAppIdle() {
        // Only the first call while active sends "blur". Later calls just return this until
        // appActive is true again.
        if (appActive) {
            appActive = false;
            sendPagePing("blur");
        }
        return this;
    }

    public MListener(Builder builder) {
        this.collectorUrl = builder.collectorUrl;
        this.requestSecurity = builder.requestSecurity;
        this.activity = builder.activity;
        this.appContext = builder.appContext;
        this.customerId = builder.customerId;
        this.market = builder.market;
        // appId is only forwarded to the tracker builder and is not kept on the listener.
        String appId = builder.appId;
        this.enableActivityTracking = builder.enableActivityTracking;
        this.scrollDetection = builder.scrollDetection;
        this.activityTrackingMinVisitTime = builder.activityTrackingMinVisitTime;
        this.activityTrackingMinHeartBeatTime = builder.activityTrackingMinHeartBeatTime;
        MRequestCallback eventCompleteCallback = builder.eventCompleteCallback;
        this.logLevel = builder.logLevel;
        // activity must be non-null. Its simple class name becomes the device's activityName.
        MDevice device = new MDevice(this.appContext, activity.getClass().getSimpleName());
        // The tracker uses GET with base64-encoded payloads and a single thread, and inherits this
        // listener's log level and transport security.
        MTracker.Builder trackerBuilder = new MTracker.Builder(collectorUrl, MConstants$HttpMethod.GET, "Mather", appId, appContext, customerId, market);
        trackerBuilder.logLevel = this.logLevel;
        trackerBuilder.base64Encoded = true;
        trackerBuilder.device = device;
        trackerBuilder.threadCount = 1;
        trackerBuilder.requestSecurity = this.requestSecurity;

        this.tracker = new MTracker(trackerBuilder);
    }

    /**
     * Sends a scroll ping if the user scrolled since the last beat, resets the
     * scroll counters and schedules the next beat.
     */
    public static void runHeartbeat(MListener listener, ScheduledThreadPoolExecutor scheduler) {
        // Example: with scrollCount 3 the ping type is "scroll_3". With scrollCount 0, a scroll
        // percent of 40 against a last value of 20 sends plain "scroll". While the app is idle,
        // nothing is sent.
        if (listener.appActive && (listener.scrollCount > 0 || (listener.scrollPercent != -1 && listener.scrollPercent != listener.lastScrollPercent))) {
            listener.sendPagePing("scroll" + ((listener.scrollCount > 0) ? "_" + listener.scrollCount.toString() : ""));
        }
        // Reset after the possible ping, so the next beat counts only new scrolls, and an
        // unchanged percent does not ping again.
        listener.scrollCount = 0;
        listener.lastScrollPercent = listener.scrollPercent;
        // Each beat schedules the next. With the default of 10, a beat runs every 10 seconds.
        scheduler.schedule(new MListener$1(listener, scheduler), listener.activityTrackingMinHeartBeatTime, TimeUnit.SECONDS);
    }

    /**
     * Fields are public and mutable, so defaults can be overridden after construction and before
     * passing the Builder to new MListener.
     */
    public static class Builder {
        public final Activity activity;
        public final Context appContext;
        public final String customerId;
        public final String market;
        public String collectorUrl;
        public MConstants$RequestSecurity requestSecurity;
        public String appId;
        public Boolean enableActivityTracking;
        public Boolean scrollDetection;
        public Integer activityTrackingMinVisitTime;
        public Integer activityTrackingMinHeartBeatTime;
        public MRequestCallback eventCompleteCallback;
        public MLogger.LogLevel logLevel;

        public Builder(final Activity activity, String customerId, String market) {
            // Defaults: HTTPS, activity tracking off, scroll detection on, a 30 second minimum
            // visit and a 10 second heartbeat.
            this.collectorUrl = "www.i.obbetro.com";
            this.requestSecurity = MConstants$RequestSecurity.HTTPS;
            this.appId = "v1";
            this.enableActivityTracking = false;
            this.scrollDetection = true;
            this.activityTrackingMinVisitTime = 30;
            this.activityTrackingMinHeartBeatTime = 10;
            this.eventCompleteCallback = new MListener$Builder$1(this);
            this.logLevel = MLogger.LogLevel.OFF;
            this.activity = activity;
            // activity must be non-null, since the application context is taken from it here.
            this.appContext = activity.getApplicationContext();
            this.customerId = customerId;
            this.market = market;
        }

    }

}
