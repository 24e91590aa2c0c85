/*
 * Hook the application component uses to fill a NewsApplication's fields.
 */
package app.di;

import com.telravex.android.NewsApplication;

public interface ApplicationInjector {
  void injectApplication(NewsApplication application);
}
