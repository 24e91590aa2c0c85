/*
 * Static setters that each write one NewsApplication field directly, with no checks. A method's
 * name and parameter name can differ from the field it writes, so read the assignment to see which
 * field changes.
 */
package app.di;

import android.app.Application;

import app.environment.AppSettings;
import app.prefs.cache.PrefsAccessor;
import app.push.braze.BrazeSetup;
import app.session2.SessionUseCase;

import com.telravex.android.NewsApplication;

/** Sets the injected fields of a {@link NewsApplication}. */
public abstract class ApplicationFieldSetter {

  public static void setActivityCallbacks(
      NewsApplication instance, Application.ActivityLifecycleCallbacks registry) {
    instance.activityLifecycle = registry;
  }

  public static void setInjector(NewsApplication instance, BrazeSetup injector) {
    instance.brazeClient = injector;
  }

  /**
   * Stores the AppSettings in environmentManager, the same field type that
   * HomeActivityFieldSetter.setTracker fills on HomeActivity.
   */
  public static void setTracker(NewsApplication instance, AppSettings tracker) {
    instance.environmentManager = tracker;
  }

  public static void setImageLoader(NewsApplication instance, SessionUseCase loader) {
    instance.sessionUseCase = loader;
  }

  public static void setPreferences(NewsApplication instance, PrefsAccessor preferences) {
    instance.settingUseCase = preferences;
  }
}
