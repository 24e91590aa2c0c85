/*
 * Base activity that wires Hilt injection into a ComponentActivity. It lazily creates one
 * ActivityComponentManager per activity and injects members from the generated component once the
 * context becomes available. In onCreate it attaches the saved-state holder. Injection goes
 * through HomeActivityInjector, so the concrete activity must be a HomeActivity and the generated
 * component must implement that interface. View models come from Hilt's activity factory, layered
 * over the default one.
 */
package app.di;

import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import androidx.activity.ComponentActivity;
import androidx.activity.contextaware.OnContextAvailableListener;

import com.telravex.android.HomeActivity;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class ManagedActivity extends ComponentActivity implements GeneratedComponentManagerHolder {

  public SavedStateHandleHolder savedStateHandleHolder;
  /**
   * Volatile so the double-checked locking in componentManager() publishes a fully built manager
   * to other threads.
   */
  public volatile ActivityComponentManager componentManager;
  public final Object lock = new Object();
  /**
   * Makes inject() a no-op after its first call.
   */
  public boolean injected = false;

  {
    // Runs in the instance initializer so the listener is registered before ComponentActivity
    // dispatches context availability during its onCreate.
    registerInjection();
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @Override
  public final ActivityComponentManager componentManager() {
    // double lock pattern
    if (componentManager == null) {
      synchronized (lock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  public ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Wraps the inherited factory so Hilt view models resolve through the component, while others
    // fall back to the default factory.
    return DefaultViewModelFactories.getActivityFactory(
        this, super.getDefaultViewModelProviderFactory());
  }

  @Override
  public void onCreate(Bundle savedInstance) {
    super.onCreate(savedInstance);
    // Runs after super.onCreate, by which point the context-available callback has already
    // injected the members.
    injectIfNeeded();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Null when the application is not a GeneratedComponentManagerHolder, since injectIfNeeded skips it then.
    if (savedStateHandleHolder != null) {
      savedStateHandleHolder.clear();
    }
  }

  /**
   * {Context} callback only called once {Context} is ready/available.
   */
  public final void registerInjection() {
    addOnContextAvailableListener(
        new OnContextAvailableListener() {
          @Override
          public void onContextAvailable(Context point) {
            inject();
          }
        });
  }

  public final void injectIfNeeded() {
    // Only a GeneratedComponentManagerHolder application holds the components; otherwise savedStateHandleHolder stays null.
    if (getApplication() instanceof GeneratedComponentManagerHolder) {
      savedStateHandleHolder = componentManager().getSavedStateHandleHolder();
      // Extras are set only while the holder reports itself invalid; a valid holder is left
      // untouched.
      if (savedStateHandleHolder.isInvalid()) {
        savedStateHandleHolder.setExtras(getDefaultViewModelCreationExtras());
      }
    }
  }

  // injects the activity's members only once
  public void inject() {
    if (!injected) {
      injected = true;
      // Throws ClassCastException if the generated component lacks HomeActivityInjector, which
      // ActivityComponent provides.
      HomeActivityInjector injector = (HomeActivityInjector) generatedComponent();
      injector.injectHomeActivity((HomeActivity) UnsafeCasts.unsafeCast(this));
    }
  }
}
