package app.di;

import android.app.Application;

import com.telravex.android.NewsApplication;

import ux.d_2;
import ux.f_2;

public abstract class ManagedApplication extends Application implements wx.b_2 {

  /**
   * Builds the application component, handing this application to the context module.
   */
  public final d_2 componentHolder =
      new d_2(
          new f_2() {
            @Override
            public Object get() {
              return AppComponent.builder()
                  .applicationContextModule(new vx.a_2(ManagedApplication.this))
                  .build();
            }
          });
  public boolean injected = false;

  @Override
  public final Object b() {
    return getComponentHolder().b();
  }

  public final d_2 getComponentHolder() {
    return componentHolder;
  }

  public void inject() {
    if (!injected) {
      injected = true;
      ApplicationInjector injector = (ApplicationInjector) b();
      injector.injectApplication((NewsApplication) wx.d_2.a(this));
    }
  }

  @Override
  public void onCreate() {
    // Fields are injected before Application.onCreate runs.
    inject();
    super.onCreate();
  }
}
