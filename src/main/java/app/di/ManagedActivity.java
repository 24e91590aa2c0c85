package app.di;

import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import com.telravex.android.HomeActivity;

import f.j_2;

import ux.g_2;

public abstract class ManagedActivity extends j_2 implements wx.b_2 {

  public g_2 savedStateHandleHolder;
  public volatile ux.a_2 componentManager;
  public final Object lock = new Object();
  public boolean injected = false;

  {
    // Registered from the instance initializer, so the listener exists before the context becomes
    // available.
    registerInjection();
  }

  @Override
  public final Object b() {
    return getComponentManager().b();
  }

  /**
   * Volatile field plus the second check under lock yields exactly one manager across threads.
   */
  public final ux.a_2 getComponentManager() {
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

  public ux.a_2 createComponentManager() {
    return new ux.a_2(this);
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return tx.a_2.a(
        this, super.getDefaultViewModelProviderFactory());
  }

  @Override
  public void onCreate(Bundle savedInstance) {
    super.onCreate(savedInstance);
    injectIfNeeded();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Null when the application is not a wx.b_2, since injectIfNeeded skips it then.
    if (savedStateHandleHolder != null) {
      savedStateHandleHolder.a();
    }
  }

  /**
   * {Context} callback only called once {Context} is ready/available.
   */
  public final void registerInjection() {
    addOnContextAvailableListener(
        new h.b_2() {
          @Override
          public void a(Context point) {
            inject();
          }
        });
  }

  public final void injectIfNeeded() {
    // Only a wx.b_2 application holds the components; otherwise savedStateHandleHolder stays null.
    if (getApplication() instanceof wx.b_2) {
      savedStateHandleHolder = getComponentManager().c();
      if (savedStateHandleHolder.b()) {
        savedStateHandleHolder.c(getDefaultViewModelCreationExtras());
      }
    }
  }

  // injects the activity's members only once
  public void inject() {
    // The flag is set before injecting, so repeated context callbacks do nothing.
    if (!injected) {
      injected = true;
      HomeActivityInjector injector = (HomeActivityInjector) b();
      injector.injectHomeActivity((HomeActivity) wx.d_2.a(this));
    }
  }
}
