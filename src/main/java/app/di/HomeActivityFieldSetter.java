/*
 * Static setters that write HomeActivity's settings and analytics fields directly, with no checks.
 */
package app.di;

import app.environment.AppSettings;

import com.telravex.android.HomeActivity;

/** Sets the injected fields of a {@link HomeActivity}. */
public abstract class HomeActivityFieldSetter {

  public static void setTracker(HomeActivity instance, AppSettings tracker) {
    instance.environmentManager = tracker;
  }

  public static void setAnalyticsTracker(HomeActivity instance, analytics.AnalyticsTracker analyticsTracker) {
    instance.analyticsTracker = analyticsTracker;
  }
}
