package app.di;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import app.article6.DeleteAccountViewModel;
import app.config.ConfigRepositoryImpl;
import app.config2.AppConfigProvider;
import app.environment.AppSettings;
import app.ads.InternetConnectionChecker;
import app.prefs.cache.CachedSettingsStore;
import app.prefs.cache.PrefsAccessor;
import app.prefs.storage.PreferencesSettingsStore;
import app.settings.AppPreferences;
import app.settings.SecurePreferences;
import app.settings2.FontSizeSettingsRepository;

import com.telravex.android.data.datasource.configFile.ConfigFileLocalDataSourceImpl;
import com.telravex.android.data.mapper.configFile.ConfigMapperImpl;
import com.telravex.android.data.service.configFile.ConfigFileServices;

import config.ConfigFileRepositoryImpl;

import com.telravex.android.NewsApplication;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.ViewModelLifecycle;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint;
import dagger.hilt.android.internal.lifecycle.RetainedLifecycleImpl;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.internal.GeneratedComponent;
import dagger.internal.Preconditions;

import di2.AppContextProvider;
import di2.ContextModule;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.SupervisorKt;

import retrofit2.Retrofit;

/**
 * The application's object graph, written by hand in the shape of the generated Hilt components: the
 * singleton component built from the application context, an activity-retained component per
 * activity, the activity component that hands out the ViewModel factory,
 * and a ViewModel component that creates the ViewModels the graph holds. Singletons are created on
 * first use and kept for the process.
 */
public final class AppComponent extends ActivityFactoryBase {

  private final AppContextProvider applicationContextModule;

  private SharedPreferences settingsPreferences;
  private PrefsAccessor prefsAccessor;
  private CoroutineScope appScope;
  private AppPreferences securePreferences;
  private AppSettings appSettings;

  private AppComponent(AppContextProvider applicationContextModule) {
    this.applicationContextModule = applicationContextModule;
  }

  public static Builder builder() {
    return new Builder();
  }

  public static final class Builder {
    private AppContextProvider applicationContextModule;

    private Builder() {}

    public Builder applicationContextModule(AppContextProvider applicationContextModule) {
      this.applicationContextModule = Preconditions.checkNotNull(applicationContextModule);
      return this;
    }

    public AppComponent build() {
      Preconditions.checkBuilderRequirement(applicationContextModule, AppContextProvider.class);
      return new AppComponent(applicationContextModule);
    }
  }

  private Context context() {
    return ContextModule.provideContext(applicationContextModule);
  }

  /** The settings file "TGAM_setting_preferences" that the display settings are kept in. */
  synchronized SharedPreferences settingsPreferences() {
    if (settingsPreferences == null) {
      settingsPreferences =
          context().getSharedPreferences("TGAM_setting_preferences", Context.MODE_PRIVATE);
    }
    return settingsPreferences;
  }

  synchronized PrefsAccessor prefsAccessor() {
    if (prefsAccessor == null) {
      prefsAccessor =
          new CachedSettingsStore(
              new FontSizeSettingsRepository(
                  new PreferencesSettingsStore(context(), settingsPreferences())));
    }
    return prefsAccessor;
  }

  /** The application's scope: a supervisor job, so one failing task does not cancel the others. */
  synchronized CoroutineScope appScope() {
    if (appScope == null) {
      appScope = CoroutineScopeKt.CoroutineScope(
          SupervisorKt.SupervisorJob(null).plus(Dispatchers.getDefault()));
    }
    return appScope;
  }

  synchronized AppPreferences securePreferences() {
    if (securePreferences == null) {
      securePreferences = new SecurePreferences(context());
    }
    return securePreferences;
  }

  /** The settings and base URLs: the built-in remote config until the downloaded one replaces it. */
  synchronized AppSettings appSettings() {
    if (appSettings == null) {
      // The config files are fetched by their full URL, so the base URL is never used.
      ConfigFileServices configFileServices =
          new Retrofit.Builder().baseUrl("https://config-prod.example/").build()
              .create(ConfigFileServices.class);
      appSettings =
          new AppConfigProvider(
              securePreferences(),
              new ConfigRepositoryImpl(
                  new ConfigFileLocalDataSourceImpl(context(), new ConfigMapperImpl(), securePreferences()),
                  new ConfigFileRepositoryImpl(configFileServices)),
              new InternetConnectionChecker(),
              context(),
              Dispatchers.getIO());
    }
    return appSettings;
  }

  // the application's start: sessions, A/B tests, paywall, alerts

  // the home feed, its sections and the navigation

  // articles, galleries and audio

  // account, settings, register, subscription and web pages

  // saved articles, puzzles, search, topics, following and newsletters

  // markets: watchlists, company pages and stock alerts


  @Override
  public void injectApplication(NewsApplication application) {
    ApplicationFieldSetter.setPreferences(application, prefsAccessor());
    ApplicationFieldSetter.setTracker(application, appSettings());
  }

  @Override
  public ActivityRetainedComponentBuilder retainedComponentBuilder() {
    return new ActivityRetainedComponentBuilder() {
      @Override
      public ActivityRetainedComponentBuilder savedStateHandleHolder(SavedStateHandleHolder holder) {
        Preconditions.checkNotNull(holder);
        return this;
      }

      @Override
      public ActivityRetainedComponent build() {
        return new RetainedComponent();
      }
    };
  }

  @Override
  public ServiceComponentBuilder serviceComponentBuilder() {
    return new ServiceComponentBuilder() {
      @Override
      public ServiceComponentBuilder service(Service service) {
        Preconditions.checkNotNull(service);
        return this;
      }

      @Override
      public ServiceComponent build() {
        return new ServiceC();
      }
    };
  }

  /** Lives as long as an activity across configuration changes. */
  final class RetainedComponent extends BaseComponent {
    private final RetainedLifecycleImpl lifecycle = new RetainedLifecycleImpl();

    @Override
    public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
      return lifecycle;
    }

    @Override
    public ActivityComponentBuilder activityComponentBuilder() {
      return new ActivityComponentBuilder() {
        private Activity activity;

        @Override
        public ActivityComponentBuilder activity(Activity activity) {
          this.activity = Preconditions.checkNotNull(activity);
          return this;
        }

        @Override
        public dagger.hilt.android.components.ActivityComponent build() {
          Preconditions.checkBuilderRequirement(activity, Activity.class);
          return new ActivityC();
        }
      };
    }
  }

  final class ActivityC
      implements dagger.hilt.android.components.ActivityComponent,
          DefaultViewModelFactories.ActivityEntryPoint,
          HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint,
          GeneratedComponent {
    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(
          getViewModelKeys(), getViewModelComponentBuilder());
    }

    /** The ViewModels that the ViewModel component creates; the others use their default factory. */
    @Override
    public Map<Class<?>, Boolean> getViewModelKeys() {
      Map<Class<?>, Boolean> keys = new HashMap<>();
      for (Class<?> type : viewModelProviders(null).keySet()) {
        keys.put(type, true);
      }
      return keys;
    }

    @Override
    public ViewModelComponentBuilder getViewModelComponentBuilder() {
      return new ViewModelComponentBuilder() {
        private SavedStateHandle savedStateHandle;

        @Override
        public ViewModelComponentBuilder savedStateHandle(SavedStateHandle handle) {
          this.savedStateHandle = Preconditions.checkNotNull(handle);
          return this;
        }

        @Override
        public ViewModelComponentBuilder viewModelLifecycle(ViewModelLifecycle lifecycle) {
          Preconditions.checkNotNull(lifecycle);
          return this;
        }

        @Override
        public ViewModelComponent build() {
          Preconditions.checkBuilderRequirement(savedStateHandle, SavedStateHandle.class);
          return new ViewModelC(savedStateHandle);
        }
      };
    }
  }

  final class ViewModelC extends ServiceMixin {
    private final SavedStateHandle savedStateHandle;

    ViewModelC(SavedStateHandle savedStateHandle) {
      this.savedStateHandle = savedStateHandle;
    }

    @Override
    public Map<Class<?>, Provider<ViewModel>> getHiltViewModelMap() {
      return viewModelProviders(savedStateHandle);
    }

    @Override
    public Map<Class<?>, Object> getHiltViewModelAssistedMap() {
      return Collections.emptyMap();
    }
  }

  final class ServiceC implements ServiceComponent, GeneratedComponent {}

  /** How the graph builds each ViewModel it holds, keyed by the ViewModel's class. */
  Map<Class<?>, Provider<ViewModel>> viewModelProviders(SavedStateHandle savedStateHandle) {
    Map<Class<?>, Provider<ViewModel>> providers = new HashMap<>();
    // the application's start: sessions, A/B tests, paywall, alerts

    // the home feed, its sections and the navigation

    // articles, galleries and audio

    // account, settings, register, subscription and web pages
    providers.put(DeleteAccountViewModel.class, () -> new DeleteAccountViewModel(appSettings()));

    // saved articles, puzzles, search, topics, following and newsletters

    // markets: watchlists, company pages and stock alerts

    return providers;
  }
}
