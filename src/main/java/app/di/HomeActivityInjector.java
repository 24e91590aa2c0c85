/*
 * Hook the activity component uses to fill a HomeActivity's fields.
 */
package app.di;

import com.telravex.android.HomeActivity;

public abstract interface HomeActivityInjector {
  void injectHomeActivity(HomeActivity homeActivity);
}
