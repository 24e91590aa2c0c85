/*
 * Keeps a list of handler and listener pairs and, for each DRM event, posts one runnable per pair
 * to that pair's handler. Each runnable casts its listener to AnalyticsCollector, builds an event
 * time from it, then passes the event to every AnalyticsListener in that collector's list. A
 * listener that is not an AnalyticsCollector makes its runnable throw ClassCastException on the
 * handler's thread.
 */
package com.google.android.exoplayer2.drm;

import android.os.Handler;

import androidx.transition.ViewGroupUtilsApi14;

import com.google.android.exoplayer2.analytics.AnalyticsCollector;
import com.google.android.exoplayer2.analytics.AnalyticsListener;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A listener for events relating to DRM sessions.
 */
public interface DefaultDrmSessionEventListener {

  /** Event dispatcher which allows posting listener events to a set of listeners. */
  final class EventDispatcher {

    /**
     * Copy-on-write, so a listener added during a dispatch loop does not disturb the loop in
     * progress.
     */
    public final CopyOnWriteArrayList<HandlerAndListener> listeners;

    public EventDispatcher() {
      listeners = new CopyOnWriteArrayList<>();
    }

    /**
     * Adds an event listener
     *
     * @param handler The handler.
     * @param eventListener The event listener.
     */
    public void addListener(Handler handler, DefaultDrmSessionEventListener eventListener) {
      // Throws on a null handler or listener, so every stored pair can be posted to without
      // checks.
      ViewGroupUtilsApi14.checkArgument(handler != null && eventListener != null);
      listeners.add(new HandlerAndListener(handler, eventListener));
    }

    public void drmKeysRestored() {
      for (HandlerAndListener handlerAndListener : listeners) {
        final DefaultDrmSessionEventListener listener = handlerAndListener.listener;
        handlerAndListener.handler.post(new Runnable() {
          @Override
          public void run() {
            // The event time is taken when the runnable runs on the handler's thread, not when the
            // event was dispatched.
            AnalyticsCollector listener2 = (AnalyticsCollector) listener;
            final AnalyticsListener.EventTime eventTime = listener2.generateReadingMediaPeriodEventTime();
            for (AnalyticsListener listener1 : listener2.listeners) {
              listener1.onDrmKeysRestored(eventTime);
            }
          }
        });
      }
    }

    public void drmSessionManagerError(final Exception error) {
      for (HandlerAndListener handlerAndListener : listeners) {
        final DefaultDrmSessionEventListener listener = handlerAndListener.listener;
        handlerAndListener.handler.post(new Runnable() {
          @Override
          public void run() {
            AnalyticsCollector listener2 = (AnalyticsCollector) listener;
            final AnalyticsListener.EventTime eventTime = listener2.generateReadingMediaPeriodEventTime();
            // This loop variable shadows the outer listener; only the collector's
            // AnalyticsListeners receive the error.
            for (AnalyticsListener listener : listener2.listeners) {
              listener.onDrmSessionManagerError(eventTime, error);
            }
          }
        });
      }
    }

    public static final class HandlerAndListener {

      public final Handler handler;
      public final DefaultDrmSessionEventListener listener;

      public HandlerAndListener(Handler handler, DefaultDrmSessionEventListener listener) {
        this.handler = handler;
        this.listener = listener;
      }
    }
  }
}
