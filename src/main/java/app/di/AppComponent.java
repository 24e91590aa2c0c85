/*
 * Wires the app's objects together. The Builder takes the context provider, synchronized getters
 * create each shared object on first use and keep it, and unsynchronized getters build a fresh
 * object on every call. Network services are dynamic proxies that read their base URL from the
 * settings or the downloaded config at each call and forward to a Retrofit instance cached per
 * service type and URL. The nested retained, activity, ViewModel and service components keep at
 * most a retained lifecycle or a saved-state handle, and otherwise reach back to the outer
 * getters. ViewModels come from one class-keyed provider map, which serves both as Hilt's key set
 * and as the factory for each ViewModel.
 */
package app.di;

import ads.ArticleAdsRepository;
import ads.LocalFirstAdsRepository;
import app.ads.ArticleAdProvider;
import app.home2.HomeNewsRepository;
import app.home2.HomeSectionsRepository;
import app.home2.LocalNewsCache;
import app.homefeed.HomeNewsResponseMapper;
import app.homefeed.HomeSectionMapper;
import app.sections.ArticleListUseCase;
import app.sections.HomeAdRepository;
import app.sections.HomeNewsUseCase;
import app.sections.SectionsUseCase;
import com.google.gson.Gson;
import com.telravex.android.data.service.home.HomeNewsService;
import com.telravex.android.data.service.home.HomeSectionsService;
import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import app.article6.ArticleViewModel;
import app.article6.BookmarkViewModel;
import app.article6.PuzzlesViewModel;
import app.alerts.AlertsSettingsViewModel;
import app.alerts.AlertsSettingsViewModel2;
import app.alerts.ArticlesAlertsViewModel;
import com.telravex.android.viewmodel.dalrabex.following.FollowAuthorsAndTopicsViewModel;
import following.FollowingViewModel;
import app.article6.DeleteAccountViewModel;
import app.home.HomeViewModel;
import app.article6.SectionViewModel;
import app.barchart.ScreenAwareVisitorRepository;
import app.misarix.RecommendedViewModel;
import app.recommended.RecommendedRepositoryImpl;
import com.telravex.android.data.service.recommended.RecommendedService;
import com.telravex.android.data.service.bririra.BririRaService;
import ui.moremenu.MoreMenuViewModel;
import app.paywall.PaywallUseCase;
import com.telravex.android.domain.usecase.paywall.PaywallModeUseCase;
import app.article6.RegisterViewModel;
import app.article6.MainViewModel;
import app.article6.SubscriptionViewModel;
import app.article6.WebLoginViewModel;
import app.session3.AbTestCoordinator;
import app.session3.AbTestManagerImpl;
import newsletters.NewslettersViewModel;
import abtestingsource.AbTestingLocalDataSourceImpl;
import abtestingsource.AbTestingRemoteDataSourceImpl;

import android.app.Application;

import androidx.room.Room;

import app.analytics.bridge.AnalyticsEventAdapter;
import app.analytics3.AnalyticsTracker;
import alerts2.AlertsRepositoryImpl;

import app.alerts.mapping.AlertsMapperImpl;
import app.alerts2.AlertsRepository;
import app.alerts2.AlertsStoreImpl;
import app.alerts2.AlertsUseCase;
import app.ads.AbTestRepository;
import app.ads.ForwardingDataSource;
import app.push.braze.AlertsNotificationFactory;
import app.push.braze.BrazeInitializer;
import app.push.braze.BrazePushManager;
import app.push.braze.BrazeSetup;
import app.session3.DeviceIdProvider;
import app.billing.BillingRepository;
import app.billing.BillingRepositoryImpl;
import app.config.ConfigRepositoryImpl;
import app.ads.ForwardingDataSource;
import app.article2.FinancialRepository;
import app.article3.BarchartResponseMapper;
import app.article6.WatchlistCache;
import app.barchart.BarchartUseCase;
import app.barchart.WatchlistManager;
import app.barchart.remote.BarchartRemoteDataSource;
import app.barchart.remote.CompanyDataCache;
import app.barchart.remote.WatchlistRepository;
import app.misarix.MarketTickerViewModel;
import app.misarix.DalraBexViewModel;
import app.company.CompanyPageViewModel;
import app.misarix.WatchlistsViewModel;
import app.barchart.CompanyNewsRepository;
import app.barchart.CompanyNewsRepositoryImpl;
import app.dalrabex.mapper.DalraBexNewsMapper;
import com.telravex.android.data.service.dalrabex.DalraBexNewsService;
import newsfeed.ArticleCache;
import newsfeed.DalraBexNewsRepository;
import app.misarix.SelectedWatchlistViewModel;
import app.misarix.EditWatchlistViewModel;
import app.misarix.WatchlistDetailsViewModel;
import app.alerts.StocksAlertsViewModel;
import app.alerts.StockAlertDetailViewModel;
import app.company.KeyQuoteViewModel;
import analytics.AnalyticsTrackerImpl;
import app.session3.PreferencesUseCase;
import app.session3.WatchlistManagerImpl;
import app.paywall.PaywallDelegate;
import app.repository.PaywallRepository;
import app.session.UserSessionRepository;
import app.session2.SessionRepositoryImpl;
import app.session2.SessionUseCase;
import app.subscription2.SessionGatewayImpl;
import app.subscription2.SubscriptionUseCase;
import app.article.RegisterUseCase;
import app.billing2.ReceiptMapper2;
import com.telravex.android.data.mapper.register.RegisterResponseMapperImpl;
import com.telravex.android.data.service.register.RegisterService;
import com.telravex.android.data.service.subscription.SubscriptionServices;
import registerusecase.RegisterUseCaseImpl;
import app.session4.UserSessionMapperImpl;
import app.subscription.PurchaseStoreImpl;
import app.config2.AppConfigProvider;
import app.environment.AppSettings;
import app.ads.InternetConnectionChecker;
import app.prefs.cache.CachedSettingsStore;
import app.prefs.cache.PrefsAccessor;
import app.prefs.storage.PreferencesSettingsStore;
import app.settings.AppPreferences;
import app.settings.SecurePreferences;
import app.settings2.FontSizeSettingsRepository;

import billing.BillingClientManager;

import com.telravex.android.data.database.TgamDatabase;
import com.telravex.android.data.datasource.configFile.ConfigFileLocalDataSourceImpl;
import com.telravex.android.data.mapper.subscription.BillingClientPurchaseMapperImpl;
import com.telravex.android.data.mapper.configFile.ConfigMapperImpl;
import com.telravex.android.data.service.ABTestingService;
import com.telravex.android.data.service.barchart.BarchartPushService;
import com.telravex.android.data.service.barchart.BarchartService;
import com.telravex.android.data.service.configFile.ConfigFileServices;
import com.telravex.android.data.service.paywall.GameService;
import com.telravex.android.data.service.paywall.PaywallService;
import com.telravex.android.data.service.session.SessionService;
import com.telravex.android.domain.model.config.BaseUrls;
import com.telravex.android.domain.model.config.NewConfigModel;

import config.ConfigFileRepositoryImpl;

import app.notifications.alerts.BreakingNewsNotifier;
import app.notifications.alerts.StockAlertsNotifier;
import com.telravex.android.HomeActivity;
import com.telravex.android.service.PlaybackService;
import com.telravex.android.ui.notifications.TgamFCM;
import com.telravex.android.NewsApplication;
import com.telravex.android.ui.notifications.BrazeBroadcastReceiver;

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

import data.mapper.UserSessionMapper;

import di2.AppContextProvider;
import di2.ContextModule;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

import app.article2.TopicRepositoryImpl;
import app.bookmark2.BookmarkArticleMapper;
import app.bookmark3.ArticleStore;
import app.bookmark3.BookmarkUseCase;
import app.puzzles2.PuzzleDataSource;
import app.puzzles2.PuzzlesRepository;
import app.search.query.SearchQueryRepositoryImpl;
import app.search.query.SearchUseCase;
import app.topics.FollowingTopicsRepository;
import app.topics.TopicsRepository;
import com.telravex.android.data.service.bookmark.BookmarkService;
import com.telravex.android.data.service.newsletters.NewslettersService;
import com.telravex.android.data.service.puzzles.PuzzlesService;
import com.telravex.android.data.service.search.SearchService;
import com.telravex.android.data.service.topics.TopicsService;
import newsletters3.NewslettersRepository;
import puzzles.PuzzlesConverter;
import puzzles2.PuzzleRemoteSource;
import repository.NewsletterRepository;
import repository.TopicRepository;
import search3.SearchArticleMapper;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.SupervisorKt;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The application's object graph, written by hand in the shape of the generated Hilt components: the
 * singleton component built from the application context, an activity-retained component per
 * activity, the activity component that hands out the ViewModel factory,
 * and a ViewModel component that creates the ViewModels the graph holds. Singletons are created on
 * first use and kept for the process.
 */
public final class AppComponent extends ActivityFactoryBase {

  /**
   * Supplies the Context that context() hands to every provider; it is set once through the
   * Builder and never replaced.
   */
  private final AppContextProvider applicationContextModule;

  /**
   * Each of these fields stays null until its synchronized getter first runs, then holds that one
   * instance for the component's life. A field is assigned only after its constructor returns, so
   * a getter that reached itself through its own dependencies would recurse without end; the graph
   * must stay acyclic.
   */
  private SharedPreferences settingsPreferences;
  private PrefsAccessor prefsAccessor;
  private CoroutineScope appScope;
  private AppPreferences securePreferences;
  private AppSettings appSettings;
  private ConfigRepositoryImpl configRepository;
  /**
   * Retrofit-created services, keyed by the service class name, a space and the base URL.
   * serviceAt adds entries and nothing removes them, so the map grows by one for each pair seen.
   */
  private final Map<String, Object> services = new HashMap<>();
  private TgamDatabase database;
  private SessionUseCase sessionUseCase;
  private SubscriptionUseCase subscriptionUseCase;
  private AbTestRepository abTestRepository;
  private PaywallRepository paywallRepository;
  private AbTestCoordinator abTestCoordinator;
  private PaywallUseCase paywallUseCase;
  private bririra.BririRaRepository bririRaRepository;
  private BillingRepository billingRepository;
  private Application.ActivityLifecycleCallbacks activityCallbacks;
  private SectionsUseCase sectionsUseCase;
  private data.session.SessionRepository sessionRepository;
  private ArticleListUseCase articleListUseCase;
  private recommended.RecommendedRepository recommendedRepository;
  private PreferencesUseCase preferencesUseCase;
  private WatchlistCache watchlistCache;
  private BarchartUseCase barchartUseCase;
  private AlertsUseCase alertsUseCase;
  private AlertsRepository alertsRepository;
  private BrazeSetup brazeSetup;
  private BarchartRemoteDataSource barchartRemoteDataSource;

  /**
   * Private, so builder().build() is the only way to obtain a component.
   */
  private AppComponent(AppContextProvider applicationContextModule) {
    this.applicationContextModule = applicationContextModule;
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Holds the single required input until build().
   */
  public static final class Builder {
    private AppContextProvider applicationContextModule;

    private Builder() {}

    public Builder applicationContextModule(AppContextProvider applicationContextModule) {
      // A null argument fails here with NullPointerException rather than later, in build().
      this.applicationContextModule = Preconditions.checkNotNull(applicationContextModule);
      return this;
    }

    public AppComponent build() {
      // Calling builder().build() without applicationContextModule throws IllegalStateException
      // instead of creating a component with no context source.
      Preconditions.checkBuilderRequirement(applicationContextModule, AppContextProvider.class);
      return new AppComponent(applicationContextModule);
    }
  }

  private Context context() {
    // Every Context in the graph comes through here: preferences, the database, the billing
    // client, the config data source and the notifiers.
    return ContextModule.provideContext(applicationContextModule);
  }

  /** The settings file "TGAM_setting_preferences" that the display settings are kept in. */
  synchronized SharedPreferences settingsPreferences() {
    // This is the lazy pattern shared by the synchronized getters. The first caller creates the
    // value while holding the component's lock, so concurrent first calls cannot create two; later
    // calls return the stored one.
    if (settingsPreferences == null) {
      // MODE_PRIVATE keeps the file to this app, and Android returns one cached SharedPreferences
      // object per file name within a process.
      settingsPreferences =
          context().getSharedPreferences("TGAM_setting_preferences", Context.MODE_PRIVATE);
    }
    return settingsPreferences;
  }

  synchronized PrefsAccessor prefsAccessor() {
    if (prefsAccessor == null) {
      // Callers get the outermost layer: CachedSettingsStore wraps FontSizeSettingsRepository,
      // which wraps PreferencesSettingsStore over settingsPreferences(). Calling that synchronized
      // getter here works because Java locks are reentrant on the same component.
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
      // SupervisorJob(null) gives the scope no parent job, and this class never cancels it; work
      // runs on Dispatchers.Default. Java must pass the Kotlin default parent argument explicitly,
      // hence the null.
      appScope = CoroutineScopeKt.CoroutineScope(
          SupervisorKt.SupervisorJob(null).plus(Dispatchers.getDefault()));
    }
    return appScope;
  }

  synchronized AppPreferences securePreferences() {
    if (securePreferences == null) {
      // One instance, shared by the config source, A/B data, paywall, sessions, purchases, the
      // Braze device id and the watchlist preference.
      securePreferences = new SecurePreferences(context());
    }
    return securePreferences;
  }

  /** The settings and base URLs: the built-in remote config until the downloaded one replaces it. */
  synchronized AppSettings appSettings() {
    // configRepository is created in this same branch, so once appSettings is set configRepository
    // is set too; configRepository() relies on that.
    if (appSettings == null) {
      // The config files are fetched by their full URL, so the base URL is never used.
      ConfigFileServices configFileServices =
          new Retrofit.Builder().baseUrl("https://config-prod.example/").build()
              .create(ConfigFileServices.class);
      // The local source gets the context, ConfigMapperImpl and the secure preferences. The remote
      // one gets the config service above, which is built with no converter factory, unlike the
      // services from serviceAt.
      configRepository =
          new ConfigRepositoryImpl(
              new ConfigFileLocalDataSourceImpl(context(), new ConfigMapperImpl(), securePreferences()),
              new ConfigFileRepositoryImpl(configFileServices));
      // If this constructor throws, configRepository is already set but appSettings stays null, so
      // the next call builds both again.
      appSettings =
          new AppConfigProvider(
              securePreferences(),
              configRepository,
              new InternetConnectionChecker(),
              context(),
              Dispatchers.getIO());
    }
    return appSettings;
  }

  /** The remote config (the downloaded one, else the built-in one) that the settings read. */
  synchronized ConfigRepositoryImpl configRepository() {
    // Called only for its side effect: it creates configRepository if no one has asked for the
    // settings yet, because this field has no creation branch of its own.
    appSettings();
    return configRepository;
  }

  /** The remote config's base URLs as they stand now. */
  BaseUrls baseUrls() {
    // The cast holds because appSettings() only ever stores an AppConfigProvider.
    AppConfigProvider settings = (AppConfigProvider) appSettings();
    NewConfigModel config = configRepository().getConfigModel(settings.getRemoteConfigResourceId());
    // Returns null when the config model or its services part is missing. The suppliers that chain
    // a getter onto baseUrls() then throw NullPointerException inside the proxy, at the time of
    // the service call rather than when the service is created.
    return config == null || config.getServices() == null ? null : config.getServices().getBase_urls();
  }

  /**
   * A Retrofit service whose base URL is read at each call: services are created at the start,
   * before the remote config is downloaded, and go to the host that the config names at the time.
   */
  synchronized <T> T service(Class<T> type, Supplier<String> baseUrl) {
    // The returned proxy implements only this interface and holds the supplier, not a URL or a
    // Retrofit object; type.cast cannot fail because the proxy was made for that type.
    return type.cast(
        Proxy.newProxyInstance(
            type.getClassLoader(),
            new Class<?>[] {type},
            (proxy, method, args) -> {
              // Read on every call, including toString, equals and hashCode, which the proxy
              // routes here too. For example, if the supplier gives host A for the first call and
              // host B after a config update, the second call goes to a second cached instance
              // built for B.
              Object target = serviceAt(type, baseUrl.get());
              try {
                // args is null for methods without parameters, which Method.invoke accepts as no
                // arguments.
                return method.invoke(target, args);
              } catch (InvocationTargetException e) {
                // Rethrows what the Retrofit service itself threw, so callers see that exception
                // rather than the reflection wrapper.
                throw e.getCause();
              }
            }));
  }

  /**
   * Adds a trailing slash only when it is missing: a base ending in /v1 becomes /v1/, and one
   * ending in /v1/ is left as it is. A null URL throws NullPointerException.
   */
  private static String withSlash(String url) {
    return url.endsWith("/") ? url : url + "/";
  }

  private synchronized Object serviceAt(Class<?> type, String baseUrl) {
    // The URL is part of the key, so one service type reached at two base URLs gets two Retrofit
    // instances, and two types at the same URL each get their own.
    String key = type.getName() + " " + baseUrl;
    Object service = services.get(key);
    if (service == null) {
      // Every service built here decodes bodies with Gson. Retrofit's baseUrl rejects a null URL,
      // and also a URL with a path that does not end in a slash; because put comes after the
      // build, a failed build leaves the map unchanged.
      service =
          new Retrofit.Builder()
              .addConverterFactory(GsonConverterFactory.create())
              .baseUrl(baseUrl)
              .build()
              .create(type);
      services.put(key, service);
    }
    return service;
  }

  /** The Room database "news_database" (its DAO code is generated into the tree). */
  synchronized TgamDatabase database() {
    if (database == null) {
      // build() does not open the file; Room opens it at the first query. Main-thread queries are
      // not allowed here, so DAO calls must run off the main thread.
      database = Room.databaseBuilder(context(), TgamDatabase.class, "news_database").build();
    }
    return database;
  }

  // the application's start: sessions, A/B tests, paywall, alerts

  /** The sign-in service (the remote config's users base URL). */
  SessionService sessionService() {
    return service(SessionService.class, () -> appSettings().getTimeZone());
  }

  /** The experiments service (the remote config's A/B testing base URL). */
  ABTestingService abTestingService() {
    return service(ABTestingService.class, () -> appSettings().getAbTestingUrl());
  }

  /** The paywall token service (the remote config's services base URL). */
  GameService gameService() {
    return service(GameService.class, () -> appSettings().getInstallId());
  }

  /** The paywall decision service (the remote config's paywall base URL). */
  PaywallService paywallService() {
    return service(PaywallService.class, () -> baseUrls().getPaywall());
  }

  synchronized AbTestRepository abTestRepository() {
    if (abTestRepository == null) {
      // configRepository() also creates the settings on first use. The remote source receives the
      // experiments proxy, so no URL is read yet.
      abTestRepository =
          new AbTestRepository(
              new AbTestingLocalDataSourceImpl(securePreferences()),
              new AbTestingRemoteDataSourceImpl(abTestingService()),
              configRepository());
    }
    return abTestRepository;
  }

  synchronized AbTestCoordinator abTestCoordinator() {
    if (abTestCoordinator == null) {
      // sessionUseCase() itself asks for abTestRepository(), so both end up holding the same
      // repository instance.
      abTestCoordinator = new AbTestManagerImpl(abTestRepository(), sessionUseCase());
    }
    return abTestCoordinator;
  }

  /** The paywall decision for an article (PaywallModeUseCase over the paywall service's repository). */
  synchronized PaywallUseCase paywallUseCase() {
    if (paywallUseCase == null) {
      // First use may build the paywall, session, billing and subscription graphs. This adapter
      // wraps AnalyticsTracker.INSTANCE, and the other getters make their own adapters over that
      // same object.
      paywallUseCase =
          new PaywallModeUseCase(
              paywallRepository(),
              new AnalyticsEventAdapter(AnalyticsTracker.INSTANCE),
              sessionUseCase(),
              billingRepository(),
              subscriptionUseCase());
    }
    return paywallUseCase;
  }

  /** Gift articles: the remote config's gift service (its bririRa base URL), the monthly limit, the links. */
  synchronized bririra.BririRaRepository bririRaRepository() {
    if (bririRaRepository == null) {
      // Three classes share the simple name BririRaRepository, so each is written with its
      // package: the field type is bririra's, the stored object is app.bririra's, and the inner
      // one is app.raldanix's. The gift service proxy reads giftBaseUrl() on each call.
      bririRaRepository =
          new app.bririra.BririRaRepository(
              new app.raldanix.BririRaRepository(service(BririRaService.class, this::giftBaseUrl)),
              sessionUseCase(),
              appSettings());
    }
    return bririRaRepository;
  }

  /**
   * Returns null when the config model, its services or its bririRa entry is missing. A null
   * reaches Retrofit.Builder.baseUrl in serviceAt, which rejects it, so the gift call fails before
   * any request is sent.
   */
  private String giftBaseUrl() {
    AppConfigProvider settings = (AppConfigProvider) appSettings();
    NewConfigModel config = configRepository().getConfigModel(settings.getRemoteConfigResourceId());
    return config == null || config.getServices() == null || config.getServices().getBririRa() == null
        ? null
        : config.getServices().getBririRa().getBase_url();
  }

  synchronized PaywallRepository paywallRepository() {
    if (paywallRepository == null) {
      // Both services passed in are proxies, so building this repository reads no base URL.
      paywallRepository =
          new PaywallDelegate(
              new paywall.PaywallRepository(
                  appSettings(), securePreferences(), paywallService(), gameService()));
    }
    return paywallRepository;
  }

  /** The session: the sign-in service joined with the session kept in the database. */
  synchronized SessionUseCase sessionUseCase() {
    if (sessionUseCase == null) {
      // Three classes named SessionRepositoryImpl appear here: the imported outer one from
      // app.session2, then data.session's, then app.session's. The inner pair joins the remote
      // sign-in source with the database-backed UserSessionRepository. Java evaluates arguments
      // left to right, so abTestRepository is built before the database and paywallRepository.
      sessionUseCase =
          new SessionRepositoryImpl(
              abTestRepository(),
              new AnalyticsEventAdapter(AnalyticsTracker.INSTANCE),
              new data.session.SessionRepositoryImpl(
                  new app.session.SessionRepositoryImpl(sessionService(), new UserSessionMapperImpl()),
                  new UserSessionRepository(database(), securePreferences(), new UserSessionMapper()),
                  securePreferences()),
              paywallRepository(),
              appSettings(),
              Dispatchers.getDefault());
    }
    return sessionUseCase;
  }

  /** Play Billing (under Robolectric the client never connects, so nothing is bought). */
  synchronized BillingRepository billingRepository() {
    if (billingRepository == null) {
      // The cast throws ClassCastException if the application context is not an Application. The
      // billing client manager and the subscription repository share appScope. This
      // PurchaseStoreImpl is a separate object from the one subscriptionUseCase makes over the
      // same secure preferences.
      billingRepository =
          new BillingRepositoryImpl(
              new subscription.SubscriptionRepository(
                  new BillingClientManager(
                      (Application) context().getApplicationContext(),
                      appScope(),
                      new BillingClientPurchaseMapperImpl()),
                  new PurchaseStoreImpl(securePreferences()),
                  appScope()),
              Dispatchers.getIO());
    }
    return billingRepository;
  }

  /** The alerts kept on the device and the push subscription of the stock alerts. */
  synchronized AlertsRepository alertsRepository() {
    if (alertsRepository == null) {
      // The outer AlertsRepositoryImpl is alerts2's and the inner one is alerts'. This also builds
      // barchartRemoteDataSource, which barchartUseCase later reuses.
      alertsRepository =
          new AlertsRepositoryImpl(
              new BrazePushManager(context()),
              new alerts.AlertsRepositoryImpl(context(), database(), new AlertsMapperImpl()),
              new ForwardingDataSource(securePreferences()),
              barchartRemoteDataSource(),
              configRepository());
    }
    return alertsRepository;
  }

  synchronized AlertsUseCase alertsUseCase() {
    if (alertsUseCase == null) {
      // Building this builds sessionUseCase and then alertsRepository first.
      alertsUseCase = new AlertsStoreImpl(sessionUseCase(), alertsRepository(), Dispatchers.getIO());
    }
    return alertsUseCase;
  }

  /** Braze: push and in-app messages for the user of this device's id. */
  synchronized BrazeSetup brazeSetup() {
    if (brazeSetup == null) {
      // The device id source and the notification factory each get their own wrapper objects, and
      // the factory receives appScope for its work.
      brazeSetup =
          new BrazeInitializer(
              new DeviceIdProvider(new ForwardingDataSource(securePreferences())),
              new AlertsNotificationFactory(alertsUseCase(), appScope()));
    }
    return brazeSetup;
  }

  /** On each activity resume: the session, then the purchases. */
  synchronized Application.ActivityLifecycleCallbacks activityCallbacks() {
    if (activityCallbacks == null) {
      // Receives the same sessionUseCase and billingRepository objects that the ViewModels get.
      activityCallbacks = new AppLifecycleCallbacks(appScope(), sessionUseCase(), billingRepository());
    }
    return activityCallbacks;
  }

  // the home feed, its sections and the navigation

  /** The section fronts and the navigation menu (the remote config's front sections base URL). */
  HomeNewsService homeNewsService() {
    // Both front-section services read the same setting, yet each gets its own cache entry in
    // serviceAt because the key includes the class name.
    return service(HomeNewsService.class, () -> appSettings().getFrontSectionsUrl());
  }

  /** The navigation menu: fetched by its full URL under the front sections base URL. */
  HomeSectionsService homeSectionsService() {
    return service(HomeSectionsService.class, () -> appSettings().getFrontSectionsUrl());
  }

  /** The home sections: the ones kept in the database since the asked time, else the menu service's. */
  synchronized SectionsUseCase sectionsUseCase() {
    if (sectionsUseCase == null) {
      // HomeNewsUseCase runs on Dispatchers.IO over a repository that is given the database-backed
      // LocalNewsCache and the remote HomeSectionsRepository, in that order.
      sectionsUseCase =
          new HomeNewsUseCase(
              new LocalFirstAdsRepository(
                  new LocalNewsCache(database(), new data.mapper.HomeSectionMapper()),
                  new HomeSectionsRepository(homeSectionsService(), new HomeSectionMapper(), appSettings())),
              Dispatchers.getIO());
    }
    return sectionsUseCase;
  }

  /** The session kept on the device and its cookie, as the home feed's A/B allocation reads it. */
  synchronized data.session.SessionRepository sessionRepository() {
    if (sessionRepository == null) {
      // This is a separate instance from the one built inside sessionUseCase, though both use the
      // same database and secure preferences. Its sign-in proxy is new but reaches the same cached
      // Retrofit service while the URL matches.
      sessionRepository =
          new data.session.SessionRepositoryImpl(
              new app.session.SessionRepositoryImpl(sessionService(), new UserSessionMapperImpl()),
              new UserSessionRepository(database(), securePreferences(), new UserSessionMapper()),
              securePreferences());
    }
    return sessionRepository;
  }

  /** A section front's articles with their section ads set up from the remote config. */
  synchronized ArticleListUseCase articleListUseCase() {
    if (articleListUseCase == null) {
      // HomeAdRepository and its ArticleAdProvider both read configRepository, and the
      // HomeNewsResponseMapper gets its own Gson.
      articleListUseCase =
          new HomeAdRepository(
              abTestRepository(),
              configRepository(),
              new ArticleAdsRepository(
                  new HomeNewsRepository(homeNewsService(), new HomeNewsResponseMapper(new Gson())),
                  new ArticleAdProvider(configRepository())),
              sessionRepository(),
              Dispatchers.getIO());
    }
    return articleListUseCase;
  }

  /** The recommendation service's articles, with the front-section ads set up between them. */
  synchronized recommended.RecommendedRepository recommendedRepository() {
    if (recommendedRepository == null) {
      // The inner repository reads the recommendation URL through the proxy on each call; this
      // ArticleAdProvider is created once for the singleton.
      recommendedRepository =
          new RecommendedRepositoryImpl(
              new app.recommended2.RecommendedRepository(
                  service(RecommendedService.class, () -> appSettings().getRecommended()), appSettings()),
              new ArticleAdProvider(configRepository()));
    }
    return recommendedRepository;
  }

  // articles, galleries and audio

  // account, settings, register, subscription and web pages

  /**
   * The store subscriptions: a purchase's receipt verified and linked by the users service, over
   * the purchase kept on the device and the stored session.
   */
  synchronized SubscriptionUseCase subscriptionUseCase() {
    if (subscriptionUseCase == null) {
      // SessionGatewayImpl gets the shared sessionUseCase plus a repository chain of its own: the
      // subscription service proxy, the receipt and session mappers, a PurchaseStoreImpl and a
      // UserSessionRepository.
      subscriptionUseCase =
          new SessionGatewayImpl(
              sessionUseCase(),
              new app.ads.SubscriptionRepositoryImpl(
                  new app.subscription.SubscriptionRepositoryImpl(
                      service(SubscriptionServices.class, () -> appSettings().getTimeZone()),
                      new ReceiptMapper2(),
                      new UserSessionMapperImpl()),
                  new PurchaseStoreImpl(securePreferences()),
                  new UserSessionRepository(database(), securePreferences(), new UserSessionMapper())),
              Dispatchers.getIO());
    }
    return subscriptionUseCase;
  }

  /** Account creation on the users service. */
  RegisterUseCase registerUseCase() {
    // Not cached: every call, and so every RegisterViewModel, gets a new use case and a new proxy.
    return new RegisterUseCaseImpl(
        service(RegisterService.class, () -> appSettings().getTimeZone()), new RegisterResponseMapperImpl());
  }

  /**
   * Declared beside their getters, and they follow the same locked, lazy pattern as the fields
   * above.
   */
  private app.session3.EnvironmentController environmentController;
  private article.ArticleFetcher articleFetcher;

  /** The environment the user settings switch (A/B tests, config mode), kept in the app settings. */
  synchronized app.session3.EnvironmentController environmentController() {
    if (environmentController == null) {
      environmentController = new app.session3.EnvironmentManagerImpl(appSettings());
    }
    return environmentController;
  }

  /** An article by its full URL on the web host, mapped from the content API's answer, with its ad slots put in. */
  synchronized article.ArticleFetcher articleFetcher() {
    if (articleFetcher == null) {
      // ArticleWithAds joins the article repository with an ad provider. The outer provider runs
      // on Dispatchers.IO and also reads configRepository.
      articleFetcher =
          new article.ArticleProviderImpl(
              new app.ads.ArticleWithAds(
                  new app.article.repository.ArticleRepositoryImpl(
                      service(com.telravex.android.data.service.ArticleService.class,
                          () -> appSettings().getFrontSectionsUrl()),
                      new app.article3.ArticleMapper2()),
                  new ArticleAdProvider(configRepository())),
              configRepository(),
              Dispatchers.getIO());
    }
    return articleFetcher;
  }

  /** An article's comments page on the config's comments host, with the reader's sign-on token. */
  app.comments.domain.CommentsUrlProvider commentsUrlProvider() {
    // Not cached: each call builds a new URL builder and remote source around the shared settings
    // and session, and gameService() adds a new proxy.
    return new app.comments.url.CommentsUrlBuilder(
        new app.comments.remote.CommentsRemoteDataSourceImpl(gameService(), appSettings(), sessionUseCase()),
        appSettings());
  }

  /** The articles of a topic or author (the section fronts' service) and the topics service. */
  domain.topics.TopicsRepository topicsRepository() {
    // Not cached: each call creates a HomeNewsRepository with its own Gson mapper and a
    // TopicsRepository. The return type is domain.topics', while the imported TopicsRepository
    // built inside is app.topics'.
    return new topics.TopicsRepositoryImpl(
        new HomeNewsRepository(homeNewsService(), new HomeNewsResponseMapper(new Gson())),
        new TopicsRepository(service(TopicsService.class, () -> baseUrls().getTopics()), appSettings()),
        appSettings());
  }

  // saved articles, puzzles, search, topics, following and newsletters

  private BookmarkUseCase bookmarkUseCase;
  private NewsletterRepository newsletterRepository;
  private TopicRepository topicRepository;

  /** Saved articles: the bookmark service (the remote config's bookmark base URL) and what it last listed. */
  synchronized BookmarkUseCase bookmarkUseCase() {
    if (bookmarkUseCase == null) {
      // ArticleStore runs on Dispatchers.IO over two layers: app.bookmark's repository wraps the
      // bookmarks repository, which holds the bookmark proxy and mapper.
      bookmarkUseCase =
          new ArticleStore(
              new app.bookmark.BookmarkRepositoryImpl(
                  new bookmarks.BookmarkRepositoryImpl(
                      service(BookmarkService.class, () -> baseUrls().getBookmark()),
                      new BookmarkArticleMapper())),
              Dispatchers.getIO());
    }
    return bookmarkUseCase;
  }

  /** The newsletters page of the web host and the signed-in user's subscriptions (users base URL). */
  synchronized NewsletterRepository newsletterRepository() {
    if (newsletterRepository == null) {
      // The return type is repository.NewsletterRepository, the stored object is app.newsletters'
      // class, and the inner one is newsletters3's NewslettersRepository; the session use case is
      // the shared one.
      newsletterRepository =
          new app.newsletters.NewsletterRepository(
              new NewslettersRepository(
                  service(NewslettersService.class, () -> appSettings().getArticlesFinancialUrl()), appSettings()),
              sessionUseCase());
    }
    return newsletterRepository;
  }

  /** The topics and authors the user follows (topics base URL), kept in the database. */
  synchronized TopicRepository topicRepository() {
    if (topicRepository == null) {
      // Its TopicsRepository and proxy are separate from the ones topicsRepository() makes per
      // call. Followed topics go through FollowingTopicsRepository over the shared database.
      topicRepository =
          new TopicRepositoryImpl(
              new TopicsRepository(
                  service(TopicsService.class, () -> baseUrls().getTopics()), appSettings()),
              new FollowingTopicsRepository(database()),
              sessionUseCase(),
              appSettings());
    }
    return topicRepository;
  }

  /** The puzzles page of the web host, its ad slots set up from the config file (FeedRepository.getPuzzlesWithAds). */
  PuzzlesRepository puzzlesRepository() {
    // The method reference evaluates feedRepository() right here, so each PuzzleDataSource keeps
    // the one FeedRepository built for it.
    return new PuzzleDataSource(feedRepository()::getPuzzlesWithAds);
  }

  /** The puzzles page, the fun sections' fronts and the configured puzzles, with the config file's ads. */
  app.article2.FeedRepository feedRepository() {
    // Not cached: every call builds four new collaborators, so each caller holds its own
    // FeedRepository.
    return new app.article2.FeedRepository(
        new HomeNewsRepository(homeNewsService(), new HomeNewsResponseMapper(new Gson())),
        new PuzzleRemoteSource(
            service(PuzzlesService.class, () -> appSettings().getArticlesFinancialUrl()), new PuzzlesConverter()),
        new puzzles2.PuzzleRepository(appSettings()),
        new ArticleAdProvider(configRepository()));
  }

  /** Queryly search (the remote config's search base URL). */
  SearchUseCase searchUseCase() {
    // Not cached. The outer object runs on Dispatchers.Default, and the network calls go through
    // the search proxy.
    return new SearchQueryRepositoryImpl(
        new search.SearchRepositoryImpl(
            new app.search.news.SearchRepositoryImpl(
                service(SearchService.class, () -> baseUrls().getSearch()), new SearchArticleMapper()),
            appSettings()),
        Dispatchers.getDefault());
  }

  // markets: watchlists, company pages and stock alerts

  /** Market data (the remote config's Barchart base URL). */
  BarchartService barchartService() {
    return service(BarchartService.class, () -> appSettings().getBarchartBaseUrl());
  }

  /** The stock alerts' push registrations (the remote config's Barchart push base URL). */
  BarchartPushService barchartPushService() {
    // the coded hosts end without the slash that Retrofit's base URLs need
    return service(BarchartPushService.class, () -> withSlash(appSettings().getBarchartPushUrl()));
  }

  /** The Barchart source with its mapper (market data, watchlists, stock alerts and their push registrations). */
  synchronized BarchartRemoteDataSource barchartRemoteDataSource() {
    if (barchartRemoteDataSource == null) {
      // Built once and shared by alertsRepository and by the FinancialRepository inside
      // barchartUseCase.
      barchartRemoteDataSource =
          new BarchartRemoteDataSource(
              barchartService(), barchartPushService(), appSettings(), new BarchartResponseMapper());
    }
    return barchartRemoteDataSource;
  }

  /** The one watchlist the user prefers, kept per user in the secure preferences. */
  synchronized PreferencesUseCase preferencesUseCase() {
    if (preferencesUseCase == null) {
      // The ForwardingDataSource wrapper is new, but it wraps the shared secure preferences.
      preferencesUseCase =
          new WatchlistManagerImpl(new ForwardingDataSource(securePreferences()), sessionUseCase());
    }
    return preferencesUseCase;
  }

  /** The user's watchlists as last loaded, shared by the watchlist screens. */
  synchronized WatchlistCache watchlistCache() {
    if (watchlistCache == null) {
      // One instance is handed to the Subscription, Settings, MarketTicker, SelectedWatchlist,
      // EditWatchlist, Watchlists and CompanyPage ViewModels.
      watchlistCache = new WatchlistCache();
    }
    return watchlistCache;
  }

  /**
   * Watchlists, quotes and stock alerts: WatchlistManager over the Barchart repository (the remote
   * source with its mapper, the company cache and the watchlist table).
   */
  synchronized BarchartUseCase barchartUseCase() {
    if (barchartUseCase == null) {
      // The CompanyDataCache is created once here, so every holder of barchartUseCase works with
      // the same cache; the watchlist repository uses the shared database.
      barchartUseCase =
          new WatchlistManager(
              sessionUseCase(),
              preferencesUseCase(),
              new FinancialRepository(
                  barchartRemoteDataSource(),
                  new CompanyDataCache(),
                  new WatchlistRepository(database())),
              appSettings(),
              Dispatchers.getIO());
    }
    return barchartUseCase;
  }

  private repository.ArticleRepository articleRepository;
  private CompanyNewsRepository companyNewsRepository;

  /** Market news (the remote config's articles_financial base URL), a company's top story kept once fetched. */
  synchronized repository.ArticleRepository articleRepository() {
    // The proxy reads articles_financial from baseUrls() at each call. The ArticleCache is created
    // once and lives as long as this singleton.
    if (articleRepository == null) {
      articleRepository =
          new app.article2.ArticleRepositoryImpl(
              new DalraBexNewsRepository(
                  service(DalraBexNewsService.class, () -> baseUrls().getArticles_financial()),
                  new DalraBexNewsMapper()),
              new ArticleCache());
    }
    return articleRepository;
  }

  /** Company and market news over the article repository. */
  synchronized CompanyNewsRepository companyNewsRepository() {
    if (companyNewsRepository == null) {
      // Runs on Dispatchers.Default over the singleton article repository.
      companyNewsRepository = new CompanyNewsRepositoryImpl(articleRepository(), Dispatchers.getDefault());
    }
    return companyNewsRepository;
  }

  /**
   * The type is analytics.AnalyticsTracker, not the imported app.analytics3 one whose INSTANCE the
   * adapter wraps.
   */
  private analytics.AnalyticsTracker analyticsTracker;

  /** The screens' tracker: fills the identify and view events, then hands them to the analytics3 tracker. */
  public synchronized analytics.AnalyticsTracker analyticsTracker() {
    if (analyticsTracker == null) {
      // The first call can build much of the graph, because it needs the A/B, alerts, Barchart,
      // bookmark, session, paywall and config singletons.
      analyticsTracker =
          new AnalyticsTrackerImpl(
              abTestRepository(),
              alertsUseCase(),
              barchartUseCase(),
              bookmarkUseCase(),
              configRepository(),
              new AnalyticsEventAdapter(AnalyticsTracker.INSTANCE),
              sessionRepository(),
              paywallRepository(),
              appSettings());
    }
    return analyticsTracker;
  }



  @Override
  public void injectApplication(NewsApplication application) {
    // brazeSetup() alone builds the secure preferences, the A/B repository, the settings and
    // config, the database, the paywall repository, sessionUseCase, the Barchart source,
    // alertsRepository, alertsUseCase and appScope. The calls below therefore mostly return stored
    // objects.
    ApplicationFieldSetter.setInjector(application, brazeSetup());
    ApplicationFieldSetter.setTracker(application, appSettings());
    // The first getter in this method that needs billingRepository, so it is created here.
    ApplicationFieldSetter.setActivityCallbacks(application, activityCallbacks());
    ApplicationFieldSetter.setImageLoader(application, sessionUseCase());
    // Also creates settingsPreferences() beneath the prefs chain.
    ApplicationFieldSetter.setPreferences(application, prefsAccessor());
  }

  /** The push receiver's fields (its base calls this on the first intent). */
  public void injectBrazeBroadcastReceiver(BrazeBroadcastReceiver receiver) {
    // Sets the receiver's fields directly; they are the same alerts use case and scope the
    // application uses.
    receiver.alertsUseCase = alertsUseCase();
    receiver.defaultScope = appScope();
  }

  @Override
  public ActivityRetainedComponentBuilder retainedComponentBuilder() {
    return new ActivityRetainedComponentBuilder() {
      @Override
      public ActivityRetainedComponentBuilder savedStateHandleHolder(SavedStateHandleHolder holder) {
        // The holder is checked but not kept; each build() returns a new RetainedComponent with
        // its own lifecycle.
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
        // The service is checked but not kept; ServiceC takes what it needs from the outer
        // getters.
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
    /**
     * One per retained component, returned by getActivityRetainedLifecycle.
     */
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
          // The activity is required for build(), but ActivityC does not receive it.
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

  /**
   * An inner class, so its methods call the outer singletons directly.
   */
  final class ActivityC extends ActivityComponent {
    /** The home activity's fields: its settings and the screens' tracker. */
    @Override
    public void injectHomeActivity(HomeActivity homeActivity) {
      HomeActivityFieldSetter.setTracker(homeActivity, appSettings());
      HomeActivityFieldSetter.setAnalyticsTracker(homeActivity, analyticsTracker());
    }

    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      // Hilt's factory uses the key set to decide which ViewModel classes it builds through a
      // component from getViewModelComponentBuilder.
      return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(
          getViewModelKeys(), getViewModelComponentBuilder());
    }

    /** The ViewModels that the ViewModel component creates; the others use their default factory. */
    @Override
    public Map<Class<?>, Boolean> getViewModelKeys() {
      Map<Class<?>, Boolean> keys = new HashMap<>();
      // The map is built with a null handle only to read its keys. No lambda runs, so no ViewModel
      // or dependency is created, though the whole map is rebuilt on each call.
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
          // Required: build() throws IllegalStateException if no handle was passed.
          this.savedStateHandle = Preconditions.checkNotNull(handle);
          return this;
        }

        @Override
        public ViewModelComponentBuilder viewModelLifecycle(ViewModelLifecycle lifecycle) {
          // Checked but not kept.
          Preconditions.checkNotNull(lifecycle);
          return this;
        }

        @Override
        public ViewModelComponent build() {
          Preconditions.checkBuilderRequirement(savedStateHandle, SavedStateHandle.class);
          // Each ViewModel creation gets its own ViewModelC bound to that ViewModel's saved-state
          // handle.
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
      // Returns a fresh provider map whose lambdas capture this component's handle; only the
      // Topics, PressRelease and KeyQuote ViewModels read it.
      return viewModelProviders(savedStateHandle);
    }

    @Override
    public Map<Class<?>, Object> getHiltViewModelAssistedMap() {
      // Empty: no ViewModel here is built with assisted injection.
      return Collections.emptyMap();
    }
  }

  /** The services' fields: the push service's notifiers and the playback service's tracker. */
  final class ServiceC extends WorkerBase {
    @Override
    public void injectTgamFCM(TgamFCM tgamFCM) {
      // Each injected TgamFCM gets new notifier objects, which share the alerts and Barchart use
      // cases and appScope.
      tgamFCM.breakingNewsNotifications =
          new BreakingNewsNotifier(context(), alertsUseCase(), barchartUseCase(), appScope());
      tgamFCM.stockAlertNotifications =
          new StockAlertsNotifier(context(), alertsUseCase(), barchartUseCase(), appScope());
    }

    @Override
    public void inject(PlaybackService playbackService) {
      // The playback service reports through the same tracker the screens use.
      playbackService.trackEventUseCase = analyticsTracker();
    }
  }

  /** How the graph builds each ViewModel it holds, keyed by the ViewModel's class. */
  Map<Class<?>, Provider<ViewModel>> viewModelProviders(SavedStateHandle savedStateHandle) {
    // Each lambda runs once per ViewModel that Hilt creates. Cached getters hand every ViewModel
    // the same object, while uncached ones such as registerUseCase(), topicsRepository(),
    // searchUseCase(), feedRepository() and commentsUrlProvider() give each ViewModel its own. A
    // second put for the same class would replace the first.
    Map<Class<?>, Provider<ViewModel>> providers = new HashMap<>();
    // the application's start: sessions, A/B tests, paywall, alerts

    // the home feed, its sections and the navigation
    providers.put(HomeViewModel.class, () -> new HomeViewModel(
        bookmarkUseCase(), appSettings(), sectionsUseCase(), subscriptionUseCase(), sessionUseCase(),
        prefsAccessor(), analyticsTracker(), articleListUseCase(), bririRaRepository()));
    providers.put(SectionViewModel.class, () -> new SectionViewModel(
        sessionUseCase(), analyticsTracker(), articleListUseCase(), appSettings()));
    // The ScreenAwareVisitorRepository is new per ViewModel but wraps the shared recommended
    // repository.
    providers.put(RecommendedViewModel.class, () -> new RecommendedViewModel(
        appSettings(), new ScreenAwareVisitorRepository(recommendedRepository(), configRepository()),
        sessionUseCase(), analyticsTracker()));

    // articles, galleries and audio
    providers.put(ArticleViewModel.class, () -> new ArticleViewModel(appSettings(), articleFetcher(),
        abTestCoordinator(), barchartUseCase(), bookmarkUseCase(), sessionUseCase(), prefsAccessor(), paywallUseCase(),
        subscriptionUseCase(), analyticsTracker(), alertsUseCase(), commentsUrlProvider(),
        recommendedRepository(), bririRaRepository(), newsletterRepository()));
    // the article images' crops (ui.compose.common.CoilImage) through the resizer service (the remote config's resizer)
    providers.put(app.article6.ImageResizeViewModel.class, () -> new app.article6.ImageResizeViewModel(
        new app.ads.ImageResizerRepository(new app.resizer.ResizerRepository(
            service(com.telravex.android.data.service.resizer.ResizerService.class, () -> appSettings().getBaseUrl())))));
    providers.put(MoreMenuViewModel.class, () -> new MoreMenuViewModel(
        sessionUseCase(), bookmarkUseCase(), bririRaRepository(), alertsUseCase(), analyticsTracker()));

    // account, settings, register, subscription and web pages
    providers.put(DeleteAccountViewModel.class, () -> new DeleteAccountViewModel(appSettings()));
    // registerUseCase() is uncached, so each RegisterViewModel has its own use case.
    providers.put(RegisterViewModel.class, () -> new RegisterViewModel(
        abTestCoordinator(), alertsUseCase(), barchartUseCase(), bookmarkUseCase(), registerUseCase(),
        sessionUseCase(), subscriptionUseCase(), analyticsTracker(), appSettings()));
    providers.put(SubscriptionViewModel.class, () -> new SubscriptionViewModel(
        abTestCoordinator(), alertsUseCase(), barchartUseCase(), billingRepository(), bookmarkUseCase(),
        subscriptionUseCase(), sessionUseCase(), prefsAccessor(), analyticsTracker(), watchlistCache(),
        appSettings()));
    providers.put(app.article6.SettingsViewModel.class, () -> new app.article6.SettingsViewModel(
        environmentController(), appSettings(), bookmarkUseCase(), sessionUseCase(), prefsAccessor(),
        subscriptionUseCase(), paywallUseCase(), watchlistCache(), alertsUseCase(), analyticsTracker(),
        abTestCoordinator(), bririRaRepository(), articleFetcher()));
    // savedStateHandle is the one this ViewModel's component was built with, and
    // topicsRepository() is new per ViewModel.
    providers.put(app.topics2.TopicsViewModel.class, () -> new app.topics2.TopicsViewModel(
        savedStateHandle, sessionUseCase(), topicsRepository(), analyticsTracker(), appSettings(),
        bookmarkUseCase(), bririRaRepository(), articleFetcher()));
    providers.put(app.article4.PressReleaseViewModel.class, () -> new app.article4.PressReleaseViewModel(
        savedStateHandle, barchartUseCase(), sessionUseCase(), analyticsTracker()));
    providers.put(app.article4.PageTrackingViewModel.class, () -> new app.article4.PageTrackingViewModel(
        sessionUseCase(), analyticsTracker(), appSettings()));
    providers.put(app.article6.BaseUrlViewModel.class, () -> new app.article6.BaseUrlViewModel(
        appSettings(), articleFetcher()));
    // Takes none of the shared use cases, only a new mapper with its own Gson and the context.
    providers.put(app.componentlibrary.ComponentLibraryViewModel.class,
        () -> new app.componentlibrary.ComponentLibraryViewModel(
            new HomeNewsResponseMapper(new Gson()), context()));

    // the home activity and its navigation
    providers.put(app.analytics.AudioPlayerViewModel.class, () -> new app.analytics.AudioPlayerViewModel(
        appSettings(), sessionUseCase(), analyticsTracker()));
    providers.put(MainViewModel.class, () -> new MainViewModel(
        abTestCoordinator(), alertsUseCase(), barchartUseCase(), bookmarkUseCase(), sectionsUseCase(),
        sessionUseCase(), subscriptionUseCase(), analyticsTracker(), appSettings(), articleFetcher()));
    providers.put(WebLoginViewModel.class, () -> new WebLoginViewModel(
        abTestCoordinator(), alertsUseCase(), billingRepository(), bookmarkUseCase(), barchartUseCase(),
        sessionUseCase(), subscriptionUseCase(), analyticsTracker(), appSettings()));

    // saved articles, puzzles, search, topics, following and newsletters
    providers.put(BookmarkViewModel.class, () -> new BookmarkViewModel(
        appSettings(), abTestCoordinator(), alertsUseCase(), barchartUseCase(), subscriptionUseCase(),
        bookmarkUseCase(), sessionUseCase(), paywallUseCase(), analyticsTracker()));
    providers.put(NewslettersViewModel.class, () -> new NewslettersViewModel(
        sessionUseCase(), appSettings(), newsletterRepository(), analyticsTracker()));
    // puzzlesRepository() builds a new PuzzleDataSource and FeedRepository for this ViewModel.
    providers.put(PuzzlesViewModel.class, () -> new PuzzlesViewModel(
        appSettings(), puzzlesRepository(), sessionUseCase(), paywallUseCase(), analyticsTracker()));
    providers.put(app.article6.SearchViewModel.class, () -> new app.article6.SearchViewModel(
        sessionUseCase(), searchUseCase(), prefsAccessor(), analyticsTracker(), appSettings()));
    // feedRepository() is new per ViewModel and separate from the one PuzzlesViewModel gets.
    providers.put(app.viewmodel.dalrabex.FunViewModel.class, () -> new app.viewmodel.dalrabex.FunViewModel(
        feedRepository(), appSettings(), analyticsTracker()));
    providers.put(FollowAuthorsAndTopicsViewModel.class, () -> new FollowAuthorsAndTopicsViewModel(
        topicRepository(), sessionUseCase(), analyticsTracker(), appSettings()));
    // Gets its own ArticleAdProvider over the shared configRepository.
    providers.put(FollowingViewModel.class, () -> new FollowingViewModel(
        topicRepository(), new ArticleAdProvider(configRepository()), sessionUseCase(), analyticsTracker(),
        appSettings()));
    providers.put(AlertsSettingsViewModel2.class, () -> new AlertsSettingsViewModel2(
        sessionUseCase(), analyticsTracker(), appSettings()));
    providers.put(AlertsSettingsViewModel.class, () -> new AlertsSettingsViewModel(
        sessionUseCase(), abTestCoordinator(), alertsUseCase(), barchartUseCase(), bookmarkUseCase(),
        subscriptionUseCase(), analyticsTracker()));
    providers.put(ArticlesAlertsViewModel.class, () -> new ArticlesAlertsViewModel(alertsUseCase()));

    // markets: watchlists, company pages and stock alerts
    providers.put(MarketTickerViewModel.class, () -> new MarketTickerViewModel(
        appSettings(), sessionUseCase(), preferencesUseCase(), barchartUseCase(), watchlistCache()));
    providers.put(SelectedWatchlistViewModel.class, () -> new SelectedWatchlistViewModel(
        sessionUseCase(), barchartUseCase(), preferencesUseCase(), watchlistCache()));
    providers.put(EditWatchlistViewModel.class, () -> new EditWatchlistViewModel(
        barchartUseCase(), sessionUseCase(), analyticsTracker(), watchlistCache(), appSettings()));
    providers.put(WatchlistDetailsViewModel.class, () -> new WatchlistDetailsViewModel(
        sessionUseCase(), preferencesUseCase(), barchartUseCase(), analyticsTracker(), appSettings()));
    providers.put(StocksAlertsViewModel.class, () -> new StocksAlertsViewModel(
        barchartUseCase(), sessionUseCase(), alertsUseCase()));
    providers.put(StockAlertDetailViewModel.class, () -> new StockAlertDetailViewModel(
        barchartUseCase(), alertsUseCase(), sessionUseCase(), analyticsTracker(), appSettings()));
    providers.put(WatchlistsViewModel.class, () -> new WatchlistsViewModel(
        sessionUseCase(), barchartUseCase(), companyNewsRepository(), analyticsTracker(), watchlistCache(),
        preferencesUseCase(), paywallUseCase(), appSettings()));
    providers.put(DalraBexViewModel.class, () -> new DalraBexViewModel(
        companyNewsRepository(), sessionUseCase(), paywallUseCase(), analyticsTracker(), appSettings()));
    // Builds its own TopicsRepository and topics proxy; a missing config makes its topic calls
    // fail when they run, not here.
    providers.put(CompanyPageViewModel.class, () -> new CompanyPageViewModel(
        appSettings(), barchartUseCase(), companyNewsRepository(), sessionUseCase(), watchlistCache(),
        subscriptionUseCase(), paywallUseCase(), analyticsTracker(), configRepository(),
        new TopicsRepository(service(TopicsService.class, () -> baseUrls().getTopics()), appSettings())));
    // Gets the saved-state handle and its own ArticleAdProvider.
    providers.put(KeyQuoteViewModel.class, () -> new KeyQuoteViewModel(
        savedStateHandle, barchartUseCase(), sessionUseCase(), analyticsTracker(),
        new ArticleAdProvider(configRepository())));

    // A new mutable map on each call, so a caller's changes do not affect later calls.
    return providers;
  }
}
