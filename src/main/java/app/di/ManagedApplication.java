/*
 * Base application that owns the Hilt application component manager and injects the application's
 * own fields once, at the start of onCreate. The component is built lazily from a supplier, with
 * this application as its context. Injection requires the component to implement
 * ApplicationInjector and the instance to be a NewsApplication.
 */
package app.di;

import android.app.Application;

import com.telravex.android.NewsApplication;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

import di2.AppContextProvider;

public abstract class ManagedApplication extends Application implements GeneratedComponentManagerHolder {

  public final ApplicationComponentManager componentHolder =
      new ApplicationComponentManager(
          new ComponentSupplier() {
            @Override
            public Object get() {
              // Invoked by the manager when the component is first requested, not when the field
              // is initialized.
              return AppComponent.builder()
                  .applicationContextModule(new AppContextProvider(ManagedApplication.this))
                  .build();
            }
          });
  public boolean injected = false;

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @Override
  public final ApplicationComponentManager componentManager() {
    return componentHolder;
  }

  public void inject() {
    if (!injected) {
      injected = true;
      ApplicationInjector injector = (ApplicationInjector) generatedComponent();
      injector.injectApplication((NewsApplication) UnsafeCasts.unsafeCast(this));
    }
  }

  @Override
  public void onCreate() {
    // Injection precedes super.onCreate, so the fields are set before the base onCreate runs.
    inject();
    super.onCreate();
  }
}
