/*
 * Builds the app's object graph by hand: each method takes collaborators that are already built as
 * parameters and returns an implementation behind an interface. Network wiring follows one chain:
 * an EnvironmentManager yields a URL string, a provide…BaseUrl method parses it into an HttpUrl, a
 * createRetrofit… method turns that into a Retrofit, and a provide…Service method creates the
 * service interface. Remote and local data sources, repositories and use cases are then layered on
 * top. The class stores nothing, so whoever calls these methods decides which instances are shared
 * and must build dependencies first: secured preferences and config before EnvironmentManager, and
 * paywall repository before SessionUseCase, which comes before most feature use cases.
 */
package app.di2

import abtestingsource.AbTestingLocalDataSource
import abtestingsource.AbTestingLocalDataSourceImpl
import abtestingsource.AbTestingRemoteDataSource
import abtestingsource.AbTestingRemoteDataSourceImpl
import alerts.AlertsRepository
import alertsmapper.AlertsEntityMapper
import alertsrepository.AlertsRepositoryImpl
import alertssource.AlertsLocalDataSource
import alertssource.AlertsLocalDataSourceImpl
import app.alerts2.AlertsUseCase
import alertsusecase.AlertsUseCaseImpl
import analytics.EventTracker
import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import apimapper.ArticleResponseMapper
import app.article3.BarchartResponseMapper
import appdatausecase.AppDataUseCase
import appdatausecase.AppDataUseCaseImpl
import article.ArticleRepository
import bririra.BririRaRepository
import articlegiftrepository.BririRaRepositoryImpl
import articlegiftsource.BririRaRemoteDataSource
import articlesource.ArticleRemoteDataSource
import articlesource.ArticleRemoteDataSourceImpl
import articleusecase.ArticleUseCase
import articleusecase.ArticleUseCaseImpl
import barchartsource.BarchartLocalDataSource
import app.barchart.remote.BarchartRemoteDataSource
import barchartsource.BarchartRemoteDataSourceImpl
import barchartsource.WatchlistLocalDataSource
import app.billing.BillingRepository
import app.billing.BillingRepositoryImpl
import billingsource.BillingDataSource
import billingusecase.BillingUseCase
import billingusecase.BillingUseCaseImpl
import bookmark.BookmarkRepository
import bookmarkmapper.BookmarkResponseMapper
import bookmarkrepository.BookmarkRepositoryImpl
import bookmarksource.BookmarkRemoteDataSource
import bookmarksource.BookmarkRemoteDataSourceImpl
import app.bookmark3.BookmarkUseCase
import bookmarkusecase.BookmarkUseCaseImpl
import app.push.braze.AlertsNotificationFactory
import brazeintegration.BrazeAttributes
import brazeintegration.BrazeAttributesImpl
import brazeintegration.BrazeConfigurator
import brazeintegration.BrazeConfiguratorImpl
import brazeintegration.BrazePushSubscriptionImpl
import app.push.braze.PushSubscriptionApi
import com.braze.IBrazeNotificationFactory
import com.telravex.android.data.database.TgamDatabase
import com.telravex.android.data.datasource.configFile.ConfigFileLocalDataSourceImpl
import com.telravex.android.data.mapper.configFile.ConfigMapperImpl
import com.telravex.android.data.mapper.register.RegisterResponseMapperImpl
import com.telravex.android.data.mapper.subscription.BillingClientPurchaseMapperImpl
import com.telravex.android.data.service.ABTestingService
import com.telravex.android.data.service.ArticleService
import com.telravex.android.data.service.bririra.BririRaService
import com.telravex.android.data.service.barchart.BarchartPushService
import com.telravex.android.data.service.barchart.BarchartService
import com.telravex.android.data.service.bookmark.BookmarkService
import com.telravex.android.data.service.configFile.ConfigFileServices
import com.telravex.android.data.service.dalrabex.DalraBexNewsService
import com.telravex.android.data.service.home.HomeNewsService
import com.telravex.android.data.service.home.HomeSectionsService
import com.telravex.android.data.service.newsletters.NewslettersService
import com.telravex.android.data.service.paywall.GameService
import com.telravex.android.data.service.paywall.PaywallService
import com.telravex.android.data.service.puzzles.PuzzlesService
import com.telravex.android.data.service.recommended.RecommendedService
import com.telravex.android.data.service.register.RegisterService
import com.telravex.android.data.service.resizer.ResizerService
import com.telravex.android.data.service.search.SearchService
import com.telravex.android.data.service.session.SessionService
import com.telravex.android.data.service.subscription.SubscriptionServices
import com.telravex.android.data.service.topics.TopicsService
import com.telravex.android.domain.usecase.paywall.PaywallModeUseCase
import com.telravex.android.ui.notifications.BreakingNewsHandler
import com.telravex.android.ui.notifications.StockAlertsHandler
import comments.CommentsRepository
import commentsrepository.CommentsRepositoryImpl
import commentssource.CommentsRemoteDataSource
import commentssource.CommentsRemoteDataSourceImpl
import configfile.ConfigFileRepository
import config.ConfigFileRepositoryImpl
import configfilesource.ConfigFileLocalDataSource
import configfilesource.ConfigFileRemoteDataSource
import configfilesource.ConfigFileRemoteDataSourceImpl
import content.BarchartRepository
import content.FinancialCenterRepository
import content.FollowedTopicsRepository
import app.puzzles2.PuzzlesRepository
import contentrepository.BarchartRepositoryImpl
import contentrepository.FinancialCenterRepositoryImpl
import contentrepository.FollowedTopicsRepositoryImpl
import contentrepository.PuzzlesRepositoryImpl
import coreusecase.AbTestingUseCase
import coreusecase.AbTestingUseCaseImpl
import coreusecase.EnvironmentUseCase
import coreusecase.EnvironmentUseCaseImpl
import coreusecase.SecurePreferencesUseCase
import coreusecase.SecurePreferencesUseCaseImpl
import coreusecase.UuidProviderUseCase
import coreusecase.UuidProviderUseCaseImpl
import databasemapper.HomeSectionsEntityMapper
import databasemapper.SessionEntityMapper
import app.session3.EnvironmentManagerImpl
import environmentmanager.EnvironmentManager
import event.EventRepository
import eventrepository.EventRepositoryImpl
import financialcentermapper.DalraBexResponseMapper
import financialcentersource.DalraBexLocalDataSource
import financialcentersource.DalraBexRemoteDataSource
import financialcentersource.DalraBexRemoteDataSourceImpl
import app.barchart.BarchartUseCase
import financialusecase.BarchartUseCaseImpl
import financialusecase.DalraBexUseCase
import financialusecase.DalraBexUseCaseImpl
import financialusecase.RecommendedUseCase
import financialusecase.RecommendedUseCaseImpl
import app.home2.HomeNewsRepository
import app.home2.HomeSectionsRepository
import homemapper.HomeNewsMapper
import homemapper.HomeNewsMapperImpl
import homemapper.HomeSectionsResponseMapper
import homerepository.HomeNewsRepositoryImpl
import homerepository.HomeSectionsRepositoryImpl
import homesource.HomeNewsRemoteDataSource
import homesource.HomeNewsRemoteDataSourceImpl
import homesource.HomeSectionsLocalDataSource
import homesource.HomeSectionsLocalDataSourceImpl
import homesource.HomeSectionsRemoteDataSource
import homesource.HomeSectionsRemoteDataSourceImpl
import app.sections.HomeNewsUseCase
import homeusecase.HomeNewsUseCaseImpl
import homeusecase.HomeSectionsUseCase
import homeusecase.HomeSectionsUseCaseImpl
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import app.di.AppLifecycleCallbacks
import network.createDefaultRetrofit
import network.createRetrofit
import newsletters3.NewslettersRepository
import newslettersrepository.NewslettersRepositoryImpl
import newsletterssource.NewslettersRemoteDataSource
import notificationsimpl.BreakingNewsHandlerImpl
import notificationsimpl.StockAlertsHandlerImpl
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl
import paywall.PaywallRepository
import paywallrepository.PaywallRepositoryImpl
import paywall.PaywallDataSource
import paywallsource.PaywallDataSourceImpl
import paywallusecase.PaywallUseCase
import puzzlesmapper.PuzzlesResponseMapper
import puzzlesmapper.PuzzlesResponseMapperImpl
import puzzlessource.PuzzlesLocalDataSource
import puzzlessource.PuzzlesRemoteDataSource
import puzzlessource.PuzzlesRemoteDataSourceImpl
import puzzlesusecase.PuzzlesUseCase
import puzzlesusecase.PuzzlesUseCaseImpl
import recommended.RecommendedRepository
import app.recommended.RecommendedRepositoryImpl
import recommendedsource.RecommendedRemoteDataSource
import register.RegisterRepository
import registerrepository.RegisterRepositoryImpl
import registersource.RegisterRemoteDataSource
import registersource.RegisterRemoteDataSourceImpl
import registerusecase.RegisterUseCase
import registerusecase.RegisterUseCaseImpl
import repository.AbTestingRepository
import repository.AdsRepository
import repository.InternetConnectionRepository
import repository.SecurePreferencesRepository
import repositoryimpl.AbTestingRepositoryImpl
import repositoryimpl.AdsRepositoryImpl
import repositoryimpl.ArticleRepositoryImpl
import repositoryimpl.InternetConnectionRepositoryImpl
import repositoryimpl.ResizerRepositoryImpl
import repositoryimpl.SecurePreferencesRepositoryImpl
import repositoryimpl.SubscriptionRepositoryImpl
import app.resizer.ResizerRepository
import resizersource.ResizerRemoteDataSource
import retrofit2.Retrofit
import search.SearchRepository
import searchmapper.SearchResponseMapper
import searchrepository.SearchRepositoryImpl
import searchsource.SearchRemoteDataSource
import searchsource.SearchRemoteDataSourceImpl
import app.search.query.SearchUseCase
import searchusecase.SearchUseCaseImpl
import securedpreferences.SecuredPreferencesDataSource
import securedpreferences.SecuredPreferencesDataSourceImpl
import session.SessionRepository
import sessionmapper.SessionResponseMapper
import sessionrepository.SessionRepositoryImpl
import sessionsource.SessionLocalDataSource
import sessionsource.SessionLocalDataSourceImpl
import sessionsource.SessionRemoteDataSource
import sessionsource.SessionRemoteDataSourceImpl
import app.session2.SessionUseCase
import sessionusecase.SessionUseCaseImpl
import settings.SettingsRepository
import settingsrepository.SettingsRepositoryImpl
import settingssource.SettingsLocalDataSource
import settingssource.SettingsLocalDataSourceImpl
import settingsusecase.SettingsUseCase
import settingsusecase.SettingsUseCaseImpl
import subscription.SubscriptionRepository
import subscriptionmapper.SubscriptionResponseMapper
import subscriptionsource.SubscriptionLocalDataSource
import subscriptionsource.SubscriptionLocalDataSourceImpl
import subscriptionsource.SubscriptionRemoteDataSource
import subscriptionsource.SubscriptionRemoteDataSourceImpl
import app.subscription2.SubscriptionUseCase
import subscriptionusecase.SubscriptionUseCaseImpl
import topics.TopicNewsRepository
import topicsrepository.TopicNewsRepositoryImpl
import topicssource.TopicsLocalDataSource
import topicssource.TopicsRemoteDataSource
import ui.UiStateHolder

/**
 * Has no constructor parameters or fields. Every input arrives as a method argument, so a result
 * depends only on those arguments and on what the called constructors and factories do.
 */
class AppModule {

    /**
     * A new BarchartResponseMapper is built on each call and is not shared with any other data
     * source. The returned data source is a parameter of both provideBarchartRepository and
     * provideAlertsRepository, so one instance can back both.
     */
    fun provideBarchartRemoteDataSource(
        service: BarchartService,
        pushService: BarchartPushService,
        environmentManager: EnvironmentManager
    ): BarchartRemoteDataSource {
        return BarchartRemoteDataSourceImpl(
            service,
            pushService,
            environmentManager,
            BarchartResponseMapper()
        )
    }

    /**
     * The puzzles mapper has its own provider, unlike most mappers here, which are built inline.
     * providePuzzlesRemoteDataSource receives it as a parameter.
     */
    fun providePuzzlesResponseMapper(): PuzzlesResponseMapper {
        return PuzzlesResponseMapperImpl()
    }

    /**
     * This body is the same in every createRetrofit… method. Only the baseUrl passed in differs,
     * so the caller's choice of base URL is the only thing that ties a Retrofit to a backend.
     */
    fun createRetrofitBarchart(baseUrl: HttpUrl): Retrofit {
        return createRetrofit(baseUrl)
    }

    /**
     * Retrofit.create returns a proxy whose calls resolve against the base URL of the Retrofit
     * passed in. It throws IllegalArgumentException if the class is not an interface.
     */
    fun providePuzzlesService(retrofit: Retrofit): PuzzlesService {
        return retrofit.create(PuzzlesService::class.java)
    }

    fun provideBarchartService(retrofit: Retrofit): BarchartService {
        return retrofit.create(BarchartService::class.java)
    }

    fun providePuzzlesUseCase(repository: PuzzlesRepository): PuzzlesUseCase {
        return PuzzlesUseCaseImpl(repository)
    }

    /**
     * toHttpUrl throws IllegalArgumentException when the string is not a well-formed http or https
     * URL. A bad barchartUrl value therefore fails while the graph is being built, not on the
     * first request.
     */
    fun provideBarchartBaseUrl(environmentManager: EnvironmentManager): HttpUrl {
        return environmentManager.barchartUrl().toHttpUrl()
    }

    /**
     * The same SubscriptionLocalDataSource type is a parameter of both provideBillingRepository
     * and provideSubscriptionRepository. Passing one instance to both keeps billing and
     * subscription reads on the same stored data.
     */
    fun provideSubscriptionLocal(preferences: SecuredPreferencesDataSource): SubscriptionLocalDataSource {
        return SubscriptionLocalDataSourceImpl(preferences)
    }

    /**
     * BillingDataSource is a concrete class built directly, with a new purchase mapper each call.
     * It receives a CoroutineScope, and provideAppScope is the only method here that produces one.
     */
    fun provideBillingDataSource(app: Application, appScope: CoroutineScope): BillingDataSource {
        return BillingDataSource(app, appScope, BillingClientPurchaseMapperImpl())
    }

    /**
     * Recommended content is combined with AdsRepository, which is built from the config file
     * repository.
     */
    fun provideRecommendedRepository(
        remoteDataSource: RecommendedRemoteDataSource,
        adsRepository: AdsRepository
    ): RecommendedRepository {
        return RecommendedRepositoryImpl(remoteDataSource, adsRepository)
    }

    /**
     * Takes a CoroutineScope as well as the BillingDataSource, so both billing layers can run on
     * the scope from provideAppScope.
     */
    fun provideBillingRepository(
        billingDataSource: BillingDataSource,
        subscriptionLocal: SubscriptionLocalDataSource,
        appScope: CoroutineScope
    ): BillingRepository {
        return BillingRepositoryImpl(billingDataSource, subscriptionLocal, appScope)
    }

    /**
     * Uses createDefaultRetrofit directly rather than a Retrofit parameter. This provider
     * therefore needs no base URL and does not depend on EnvironmentManager, unlike most services
     * here.
     */
    fun provideRecommendedService(): RecommendedService {
        return createDefaultRetrofit().create(
            RecommendedService::class.java
        )
    }

    /**
     * ioDispatcher here and defaultDispatcher in provideAppScope are both plain
     * CoroutineDispatcher values. The type system cannot tell them apart, so the caller alone
     * decides which dispatcher goes where.
     */
    fun provideBillingUseCase(
        repository: BillingRepository,
        ioDispatcher: CoroutineDispatcher
    ): BillingUseCase {
        return BillingUseCaseImpl(
            repository,
            ioDispatcher
        )
    }

    /**
     * The use case reads the config file repository as well as recommended content, so
     * ConfigFileRepository must exist first.
     */
    fun provideRecommendedUseCase(
        repository: RecommendedRepository,
        configFileRepository: ConfigFileRepository
    ): RecommendedUseCase {
        return RecommendedUseCaseImpl(repository, configFileRepository)
    }

    /**
     * A fresh BookmarkResponseMapper is created on every call, so each data source owns its
     * mapper.
     */
    fun provideBookmarkRemoteDataSource(service: BookmarkService): BookmarkRemoteDataSource {
        return BookmarkRemoteDataSourceImpl(service, BookmarkResponseMapper())
    }

    /**
     * Same shape as the other remote data sources: the service plus a new mapper built inline.
     */
    fun provideRegisterRemoteDataSource(service: RegisterService): RegisterRemoteDataSource {
        return RegisterRemoteDataSourceImpl(service, RegisterResponseMapperImpl())
    }

    fun provideBookmarkRepository(remoteDataSource: BookmarkRemoteDataSource): BookmarkRepository {
        return BookmarkRepositoryImpl(remoteDataSource)
    }

    fun provideRegisterRepository(remoteDataSource: RegisterRemoteDataSource): RegisterRepository {
        return RegisterRepositoryImpl(remoteDataSource)
    }

    fun createRetrofitBookmark(baseUrl: HttpUrl): Retrofit {
        return createRetrofit(baseUrl)
    }

    fun provideRegisterService(retrofit: Retrofit): RegisterService {
        return retrofit.create(RegisterService::class.java)
    }

    fun provideBookmarkService(retrofit: Retrofit): BookmarkService {
        return retrofit.create(BookmarkService::class.java)
    }

    fun provideRegisterUseCase(repository: RegisterRepository): RegisterUseCase {
        return RegisterUseCaseImpl(repository)
    }

    /**
     * bookmarkUrl is parsed here, so an invalid value throws IllegalArgumentException before any
     * bookmark Retrofit exists.
     */
    fun provideBookmarkBaseUrl(environmentManager: EnvironmentManager): HttpUrl {
        return environmentManager.bookmarkUrl().toHttpUrl()
    }

    /**
     * The resizer repository wraps only the remote source. No local cache is passed in.
     */
    fun provideResizerRepository(remoteSource: ResizerRemoteDataSource): ResizerRepository {
        return ResizerRepositoryImpl(remoteSource)
    }

    fun provideBookmarkUseCase(repository: BookmarkRepository): BookmarkUseCase {
        return BookmarkUseCaseImpl(repository)
    }

    fun createRetrofitResizer(baseUrl: HttpUrl): Retrofit {
        return createRetrofit(baseUrl)
    }

    /**
     * The attributes object needs only a Context. provideSessionRepository takes it, so session
     * wiring depends on it.
     */
    fun provideBrazeAttributes(context: Context): BrazeAttributes {
        return BrazeAttributesImpl(context)
    }

    fun provideResizerService(retrofit: Retrofit): ResizerService {
        return retrofit.create(ResizerService::class.java)
    }

    /**
     * The configurator needs a UuidProviderUseCase, which comes from SecurePreferencesRepository,
     * and a notification factory, which comes from AlertsUseCase. Both chains must be built before
     * this.
     */
    fun provideBrazeConfigurator(
        uuidProviderUseCase: UuidProviderUseCase,
        brazeFactory: IBrazeNotificationFactory
    ): BrazeConfigurator {
        return BrazeConfiguratorImpl(uuidProviderUseCase, brazeFactory)
    }

    /**
     * resizerUrl is parsed here, and an invalid value throws while the graph is being built.
     */
    fun provideResizerBaseUrl(environmentManager: EnvironmentManager): HttpUrl {
        return environmentManager.resizerUrl().toHttpUrl()
    }

    /**
     * AlertsNotificationFactory needs AlertsUseCase, which in turn needs SessionUseCase and
     * AlertsRepository. This makes the Braze notification factory one of the last pieces built.
     */
    fun provideBrazeNotificationFactory(
        alertsUseCase: AlertsUseCase,
        scope: CoroutineScope
    ): IBrazeNotificationFactory {
        return AlertsNotificationFactory(alertsUseCase, scope)
    }

    /**
     * The search mapper is constructed inline, so it cannot be replaced without editing this
     * method.
     */
    fun provideSearchRemoteDataSource(service: SearchService): SearchRemoteDataSource {
        return SearchRemoteDataSourceImpl(
            service, SearchResponseMapper()
        )
    }

    /**
     * Comments use GameService, the same service type that providePaywallRemoteDataSource takes,
     * plus SessionUseCase. Because of that, SessionUseCase must be built before comments.
     */
    fun provideCommentsRemoteDataSource(
        gameService: GameService,
        environmentManager: EnvironmentManager,
        sessionUseCase: SessionUseCase
    ): CommentsRemoteDataSource {
        return CommentsRemoteDataSourceImpl(
            gameService,
            environmentManager,
            sessionUseCase
        )
    }

    /**
     * The repository receives EnvironmentManager directly, alongside the remote data source.
     */
    fun provideSearchRepository(
        remoteDataSource: SearchRemoteDataSource,
        environmentManager: EnvironmentManager
    ): SearchRepository {
        return SearchRepositoryImpl(
            remoteDataSource, environmentManager
        )
    }

    /**
     * Same pairing as search: a remote source plus EnvironmentManager.
     */
    fun provideCommentsRepository(
        commentsRemoteDataSource: CommentsRemoteDataSource,
        environmentManager: EnvironmentManager
    ): CommentsRepository {
        return CommentsRepositoryImpl(commentsRemoteDataSource, environmentManager)
    }

    fun createRetrofitSearch(baseUrl: HttpUrl): Retrofit {
        return createRetrofit(baseUrl)
    }

    /**
     * The local config source reads Context and secured preferences and gets a new
     * ConfigMapperImpl on each call.
     */
    fun provideConfigFileLocalDataSource(
        context: Context,
        securedPreferencesDataSource: SecuredPreferencesDataSource
    ): ConfigFileLocalDataSource {
        return ConfigFileLocalDataSourceImpl(
            context,
            ConfigMapperImpl(),
            securedPreferencesDataSource
        )
    }

    fun provideSearchService(retrofit: Retrofit): SearchService {
        return retrofit.create(SearchService::class.java)
    }

    /**
     * Unlike most remote sources here, no mapper is passed in; the service is the only dependency.
     */
    fun provideConfigFileRemoteDataSource(service: ConfigFileServices): ConfigFileRemoteDataSource {
        return ConfigFileRemoteDataSourceImpl(
            service
        )
    }

    /**
     * searchUrl is parsed here, and a malformed value throws IllegalArgumentException.
     */
    fun provideSearchBaseUrl(environmentManager: EnvironmentManager): HttpUrl {
        return environmentManager.searchUrl().toHttpUrl()
    }

    /**
     * ConfigFileRepository is a parameter of EnvironmentManager, AbTestingRepository,
     * AdsRepository, AlertsRepository and several use cases. It is among the earliest objects any
     * caller must build.
     */
    fun provideConfigFileRepository(
        localDatasource: ConfigFileLocalDataSource,
        remoteDatasource: ConfigFileRemoteDataSource
    ): ConfigFileRepository {
        return ConfigFileRepositoryImpl(
            localDatasource,
            remoteDatasource
        )
    }

    fun provideSearchUseCase(repository: SearchRepository): SearchUseCase {
        return SearchUseCaseImpl(repository)
    }

    fun provideConfigFileServices(retrofit: Retrofit): ConfigFileServices {
        return retrofit.create(ConfigFileServices::class.java)
    }

    /**
     * Wraps the secured preferences data source. It feeds SecurePreferencesUseCase,
     * UuidProviderUseCase and AlertsRepository.
     */
    fun provideSecurePreferencesRepository(datasource: SecuredPreferencesDataSource): SecurePreferencesRepository {
        return SecurePreferencesRepositoryImpl(datasource)
    }

    // The config file is fetched with the default Retrofit instance, not one bound to an environment URL.
    fun createRetrofitConfig(): Retrofit {
        // provideEnvironmentManager requires a ConfigFileRepository. Building the config Retrofit
        // from an EnvironmentManager URL would therefore make the two depend on each other, and
        // this method takes no arguments so that cannot happen.
        return createDefaultRetrofit()
    }

    /**
     * The use case also needs SessionRepository, so the session chain (remote, local and Braze
     * attributes) comes first.
     */
    fun provideSecurePreferencesUseCase(
        repository: SecurePreferencesRepository,
        sessionRepository: SessionRepository
    ): SecurePreferencesUseCase {
        return SecurePreferencesUseCaseImpl(repository, sessionRepository)
    }

    /**
     * Every provide…BaseUrl method and many repositories take an EnvironmentManager. Its own
     * inputs, namely secured preferences, config repository, connection repository, Context and a
     * dispatcher, must all exist before any environment-bound Retrofit can be made.
     */
    fun provideEnvironmentManager(
        securedPreferencesDataSource: SecuredPreferencesDataSource,
        configFileRepository: ConfigFileRepository,
        internetConnectionRepository: InternetConnectionRepository,
        context: Context,
        ioDispatcher: CoroutineDispatcher
    ): EnvironmentManager {
        return EnvironmentManagerImpl(
            securedPreferencesDataSource,
            configFileRepository,
            internetConnectionRepository,
            context,
            ioDispatcher
        )
    }

    /**
     * Needs only a Context, so it is a root of the graph. It feeds subscription, config,
     * environment, session, A/B testing, paywall and secure-preference wiring.
     */
    fun provideSecuredPreferences(context: Context): SecuredPreferencesDataSource {
        return SecuredPreferencesDataSourceImpl(context)
    }

    /**
     * Thin wrapper that exposes EnvironmentManager through a use case.
     */
    fun provideEnvironmentUseCase(environmentManager: EnvironmentManager): EnvironmentUseCase {
        return EnvironmentUseCaseImpl(environmentManager)
    }

    /**
     * Session data is kept in both the database and secured preferences, with a new
     * SessionEntityMapper per call.
     */
    fun provideSessionLocalDataSource(
        database: TgamDatabase,
        securedPreferencesDataSource: SecuredPreferencesDataSource
    ): SessionLocalDataSource {
        return SessionLocalDataSourceImpl(
            database, securedPreferencesDataSource, SessionEntityMapper()
        )
    }

    /**
     * EventTracker is passed as a value rather than constructed, so every repository built here
     * receives that same reference.
     */
    fun provideEventRepository(): EventRepository {
        return EventRepositoryImpl(EventTracker)
    }

    /**
     * This SessionResponseMapper is a separate instance from the one
     * provideSubscriptionRemoteDataSource creates.
     */
    fun provideSessionRemoteDataSource(service: SessionService): SessionRemoteDataSource {
        return SessionRemoteDataSourceImpl(service, SessionResponseMapper())
    }

    /**
     * A/B testing local state lives in secured preferences.
     */
    fun provideAbTestingLocalDataSource(
        securedPreferencesDataSource: SecuredPreferencesDataSource
    ): AbTestingLocalDataSource {
        return AbTestingLocalDataSourceImpl(securedPreferencesDataSource)
    }

    /**
     * The mapper is created inline with the service.
     */
    fun provideDalraBexRemoteDataSource(
        service: DalraBexNewsService
    ): DalraBexRemoteDataSource {
        return DalraBexRemoteDataSourceImpl(service, DalraBexResponseMapper())
    }

    /**
     * The session repository pushes to or reads from BrazeAttributes as well as its remote and
     * local sources. provideBrazeAttributes must therefore run first.
     */
    fun provideSessionRepository(
        remoteDataSource: SessionRemoteDataSource,
        localDataSource: SessionLocalDataSource,
        brazeAttributes: BrazeAttributes
    ): SessionRepository {
        return SessionRepositoryImpl(remoteDataSource, localDataSource, brazeAttributes)
    }

    fun provideAbTestingRemoteDataSource(service: ABTestingService): AbTestingRemoteDataSource {
        return AbTestingRemoteDataSourceImpl(service)
    }

    /**
     * Although named for DalraBex, this returns a FinancialCenterRepository.
     * provideDalraBexUseCase takes that type.
     */
    fun provideDalraBexRepository(
        remoteDataSource: DalraBexRemoteDataSource,
        localDataSource: DalraBexLocalDataSource
    ): FinancialCenterRepository {
        return FinancialCenterRepositoryImpl(
            remoteDataSource,
            localDataSource
        )
    }

    fun provideSessionService(retrofit: Retrofit): SessionService {
        return retrofit.create(SessionService::class.java)
    }

    /**
     * A/B testing combines local and remote sources with the config file repository.
     */
    fun provideAbTestingRepository(
        localDataSource: AbTestingLocalDataSource,
        remoteDataSource: AbTestingRemoteDataSource,
        configFileRepository: ConfigFileRepository
    ): AbTestingRepository {
        return AbTestingRepositoryImpl(
            localDataSource,
            remoteDataSource,
            configFileRepository
        )
    }

    fun provideDalraBexService(retrofit: Retrofit): DalraBexNewsService {
        return retrofit.create(DalraBexNewsService::class.java)
    }

    /**
     * SessionUseCase needs PaywallRepository, while PaywallUseCase needs SessionUseCase. The
     * paywall data source and repository must therefore be built before this method, and the
     * paywall use case after it.
     */
    fun provideSessionUseCase(
        abTestingRepository: AbTestingRepository,
        eventRepository: EventRepository,
        sessionRepository: SessionRepository,
        paywallRepository: PaywallRepository,
        environmentManager: EnvironmentManager
    ): SessionUseCase {
        return SessionUseCaseImpl(
            abTestingRepository,
            eventRepository,
            sessionRepository,
            paywallRepository,
            environmentManager
        )
    }

    fun createRetrofitAbTesting(baseUrl: HttpUrl): Retrofit {
        return createRetrofit(baseUrl)
    }

    /**
     * Takes the FinancialCenterRepository produced by provideDalraBexRepository.
     */
    fun provideDalraBexUseCase(repository: FinancialCenterRepository): DalraBexUseCase {
        return DalraBexUseCaseImpl(repository)
    }

    /**
     * The SharedPreferences parameter matches the type returned by provideSettingsPreferences, the
     * only provider of that type here.
     */
    fun provideSettingsLocalDataSource(
        context: Context,
        preferences: SharedPreferences
    ): SettingsLocalDataSource {
        return SettingsLocalDataSourceImpl(context, preferences)
    }

    fun provideAbTestingService(retrofit: Retrofit): ABTestingService {
        return retrofit.create(ABTestingService::class.java)
    }

    /**
     * Followed topics need SessionUseCase and EnvironmentManager in addition to their data
     * sources.
     */
    fun provideFollowedTopicsRepository(
        remoteDataSource: TopicsRemoteDataSource,
        localDataSource: TopicsLocalDataSource,
        sessionUseCase: SessionUseCase,
        environmentManager: EnvironmentManager
    ): FollowedTopicsRepository {
        return FollowedTopicsRepositoryImpl(
            remoteDataSource,
            localDataSource,
            sessionUseCase,
            environmentManager
        )
    }

    /**
     * Settings go through a single local data source; nothing remote is involved.
     */
    fun provideSettingsRepository(localDataSource: SettingsLocalDataSource): SettingsRepository {
        return SettingsRepositoryImpl(localDataSource)
    }

    /**
     * abTestingUrl is parsed here, and an invalid value throws IllegalArgumentException.
     */
    fun provideAbTestingBaseUrl(environmentManager: EnvironmentManager): HttpUrl {
        return environmentManager.abTestingUrl().toHttpUrl()
    }

    /**
     * GameService is a parameter of both provideCommentsRemoteDataSource and
     * providePaywallRemoteDataSource, so one instance can serve both.
     */
    fun provideGameService(retrofit: Retrofit): GameService {
        return retrofit.create(GameService::class.java)
    }

    fun provideSettingsUseCase(repository: SettingsRepository): SettingsUseCase {
        return SettingsUseCaseImpl(repository)
    }

    /**
     * The use case reads SessionRepository as well as AbTestingRepository.
     */
    fun provideAbTestingUseCase(
        abTestingRepository: AbTestingRepository,
        sessionRepository: SessionRepository
    ): AbTestingUseCase {
        return AbTestingUseCaseImpl(abTestingRepository, sessionRepository)
    }

    fun createRetrofitGame(baseUrl: HttpUrl): Retrofit {
        return createRetrofit(baseUrl)
    }

    fun provideSettingsPreferences(
        context: Context
    ): SharedPreferences {
        // Android returns the same SharedPreferences object for the same name within a process, so
        // repeated calls share state. MODE_PRIVATE keeps the file readable only by this app's user
        // ID.
        val sharedPreferences = context.getSharedPreferences(
            "TGAM_setting_preferences", Context.MODE_PRIVATE
        )
        return sharedPreferences
    }

    /**
     * The returned callbacks take effect only once registered on the Application. They hold the
     * app scope and the session and billing use cases.
     */
    fun provideActivityLifecycleCallbacks(
        appScope: CoroutineScope,
        sessionUseCase: SessionUseCase,
        billingUseCase: BillingUseCase
    ): Application.ActivityLifecycleCallbacks {
        return AppLifecycleCallbacks(
            appScope,
            sessionUseCase,
            billingUseCase
        )
    }

    /**
     * Builds its own HomeNewsMapperImpl from the given EnvironmentManager instead of taking the
     * one from provideHomeNewsMapper, so the two mappers are separate instances. The resulting
     * data source is also a parameter of the topic news and puzzles repositories.
     */
    fun provideHomeNewsRemoteDataSource(
        service: HomeNewsService,
        environmentManager: EnvironmentManager
    ): HomeNewsRemoteDataSource {
        return HomeNewsRemoteDataSourceImpl(service, HomeNewsMapperImpl(environmentManager))
    }

    /**
     * Gets two new mappers: one for subscription responses and one for session responses. This
     * lets subscription calls return session data too.
     */
    fun provideSubscriptionRemoteDataSource(services: SubscriptionServices): SubscriptionRemoteDataSource {
        return SubscriptionRemoteDataSourceImpl(services, SubscriptionResponseMapper(), SessionResponseMapper())
    }

    /**
     * Ads are derived from the config file repository only. The result is a parameter of the
     * recommended, home news, article and puzzles repositories.
     */
    fun provideAdsRepository(configFileRepository: ConfigFileRepository): AdsRepository {
        return AdsRepositoryImpl(
            configFileRepository
        )
    }

    fun provideHomeNewsRepository(
        remoteDataSource: HomeNewsRemoteDataSource,
        adsRepository: AdsRepository
    ): HomeNewsRepository {
        return HomeNewsRepositoryImpl(remoteDataSource, adsRepository)
    }

    /**
     * The third argument is the session's local data source, so subscription state can combine
     * with stored session data.
     */
    fun provideSubscriptionRepository(
        subscriptionRemoteDataSource: SubscriptionRemoteDataSource,
        subscriptionLocal: SubscriptionLocalDataSource,
        userLocalDataSource: SessionLocalDataSource
    ): SubscriptionRepository {
        return SubscriptionRepositoryImpl(subscriptionRemoteDataSource, subscriptionLocal, userLocalDataSource)
    }

    /**
     * Alerts are stored in the database and given a new AlertsEntityMapper per call.
     */
    fun provideAlertsLocalDataSource(
        context: Context,
        database: TgamDatabase
    ): AlertsLocalDataSource {
        return AlertsLocalDataSourceImpl(
            context,
            database,
            AlertsEntityMapper()
        )
    }

    fun provideHomeNewsMapper(environmentManager: EnvironmentManager): HomeNewsMapper {
        return HomeNewsMapperImpl(environmentManager)
    }

    fun provideSubscriptionServices(retrofit: Retrofit): SubscriptionServices {
        return retrofit.create(SubscriptionServices::class.java)
    }

    /**
     * Despite the name, this returns a PushSubscriptionApi backed by BrazePushSubscriptionImpl.
     * provideAlertsRepository takes it as its first argument.
     */
    fun provideAlertsRemoteDataSource(context: Context): PushSubscriptionApi {
        return BrazePushSubscriptionImpl(context)
    }

    /**
     * Home news depends on four repositories: A/B testing, config file, home news and session.
     */
    fun provideHomeNewsUseCase(
        abTestingRepository: AbTestingRepository,
        configFileRepository: ConfigFileRepository,
        homeNewsRepository: HomeNewsRepository,
        sessionRepository: SessionRepository
    ): HomeNewsUseCase {
        return HomeNewsUseCaseImpl(
            abTestingRepository,
            configFileRepository,
            homeNewsRepository,
            sessionRepository
        )
    }

    /**
     * Subscriptions need SessionUseCase, so they are wired after it. They also take the IO
     * dispatcher.
     */
    fun provideSubscriptionUseCase(
        sessionUseCase: SessionUseCase,
        repository: SubscriptionRepository,
        ioDispatcher: CoroutineDispatcher
    ): SubscriptionUseCase {
        return SubscriptionUseCaseImpl(sessionUseCase, repository, ioDispatcher)
    }

    /**
     * Alerts combine the push subscription API, local storage, secure preferences, the barchart
     * remote source and config. All five must be built first.
     */
    fun provideAlertsRepository(
        alerts: PushSubscriptionApi,
        localDataSource: AlertsLocalDataSource,
        securePreferencesRepository: SecurePreferencesRepository,
        barchartRemoteDataSource: BarchartRemoteDataSource,
        configFileRepository: ConfigFileRepository
    ): AlertsRepository {
        return AlertsRepositoryImpl(
            alerts,
            localDataSource,
            securePreferencesRepository,
            barchartRemoteDataSource,
            configFileRepository
        )
    }

    /**
     * The argument order differs from the home news source: mapper second, EnvironmentManager
     * third.
     */
    fun provideHomeSectionsRemoteDataSource(
        service: HomeSectionsService,
        environmentManager: EnvironmentManager
    ): HomeSectionsRemoteDataSource {
        return HomeSectionsRemoteDataSourceImpl(service, HomeSectionsResponseMapper(), environmentManager)
    }

    /**
     * Combines one remote source with two local sources, one of them for the watchlist.
     */
    fun provideBarchartRepository(
        remoteDatasource: BarchartRemoteDataSource,
        localDataSource: BarchartLocalDataSource,
        watchlistLocalDatasource: WatchlistLocalDataSource
    ): BarchartRepository {
        return BarchartRepositoryImpl(remoteDatasource, localDataSource, watchlistLocalDatasource)
    }

    /**
     * Alerts need SessionUseCase, which is why the alert-driven handlers and the Braze factory
     * come after the session wiring.
     */
    fun provideAlertsUseCase(
        sessionUseCase: SessionUseCase,
        repository: AlertsRepository
    ): AlertsUseCase {
        return AlertsUseCaseImpl(
            sessionUseCase,
            repository
        )
    }

    /**
     * HomeSectionsRepositoryImpl takes the local source first, then the remote one.
     */
    fun provideHomeSectionsRepository(
        localDataSource: HomeSectionsLocalDataSource,
        remoteDataSource: HomeSectionsRemoteDataSource
    ): HomeSectionsRepository {
        return HomeSectionsRepositoryImpl(localDataSource, remoteDataSource)
    }

    fun provideBarchartUseCase(
        securePreferencesUseCase: SecurePreferencesUseCase,
        sessionUseCase: SessionUseCase,
        repository: BarchartRepository,
        environmentManager: EnvironmentManager
    ): BarchartUseCase {
        // The parameters arrive as securePreferencesUseCase then sessionUseCase, but are passed to
        // BarchartUseCaseImpl in the opposite order. Keep that order when editing either side.
        return BarchartUseCaseImpl(
            sessionUseCase,
            securePreferencesUseCase,
            repository,
            environmentManager
        )
    }

    /**
     * bririRaUrl is parsed here, and a malformed value throws IllegalArgumentException.
     */
    fun provideBririRaBaseUrl(environmentManager: EnvironmentManager): HttpUrl {
        return environmentManager.bririRaUrl().toHttpUrl()
    }

    fun provideHomeSectionsService(retrofit: Retrofit): HomeSectionsService {
        return retrofit.create(HomeSectionsService::class.java)
    }

    /**
     * Topic news reuses HomeNewsRemoteDataSource alongside the topics remote source.
     */
    fun provideTopicNewsRepository(
        homeNewsRemoteDataSource: HomeNewsRemoteDataSource,
        topicsRemoteDataSource: TopicsRemoteDataSource,
        environmentManager: EnvironmentManager
    ): TopicNewsRepository {
        return TopicNewsRepositoryImpl(
            homeNewsRemoteDataSource,
            topicsRemoteDataSource,
            environmentManager
        )
    }

    /**
     * The BririRa repository needs SessionRepository and EnvironmentManager besides its remote
     * source.
     */
    fun provideBririRaRepository(
        bririRaRemoteDataSource: BririRaRemoteDataSource,
        sessionRepository: SessionRepository,
        environmentManager: EnvironmentManager
    ): BririRaRepository {
        return BririRaRepositoryImpl(
            bririRaRemoteDataSource,
            sessionRepository,
            environmentManager
        )
    }

    fun provideHomeSectionsUseCase(repository: HomeSectionsRepository): HomeSectionsUseCase {
        return HomeSectionsUseCaseImpl(repository)
    }

    fun provideTopicsService(retrofit: Retrofit): TopicsService {
        return retrofit.create(TopicsService::class.java)
    }

    fun provideBririRaService(retrofit: Retrofit): BririRaService {
        return retrofit.create(BririRaService::class.java)
    }

    /**
     * Takes no arguments and is a parameter of EnvironmentManager, so it can be built at any time.
     */
    fun provideInternetConnectionRepository(): InternetConnectionRepository {
        return InternetConnectionRepositoryImpl()
    }

    fun createRetrofitTopics(baseUrl: HttpUrl): Retrofit {
        return createRetrofit(baseUrl)
    }

    fun createRetrofitBririRa(baseUrl: HttpUrl): Retrofit {
        return createRetrofit(baseUrl)
    }

    /**
     * Passes Context, the TgamDatabase class and the name "news_database" through the chained
     * calls. The result is the database given to the session, alerts and home sections local data
     * sources.
     */
    fun provideNewsDatabase(context: Context): TgamDatabase {
        return s9.p_2.a(
            context,
            TgamDatabase::class.java,
            "news_database"
        ).e().d()
    }

    /**
     * topicsUrl is parsed here, and an invalid value throws IllegalArgumentException.
     */
    fun provideTopicsBaseUrl(environmentManager: EnvironmentManager): HttpUrl {
        return environmentManager.topicsUrl().toHttpUrl()
    }

    /**
     * The article mapper is created inline with the service.
     */
    fun provideArticleRemoteDataSource(service: ArticleService): ArticleRemoteDataSource {
        return ArticleRemoteDataSourceImpl(service, ArticleResponseMapper())
    }

    fun provideHomeNewsService(retrofit: Retrofit): HomeNewsService {
        return retrofit.create(HomeNewsService::class.java)
    }

    fun provideAppDataUseCase(
        alertsRepository: AlertsRepository,
        abTestingRepository: AbTestingRepository,
        barchartUseCase: BarchartUseCase,
        bookmarkRepository: BookmarkRepository,
        configRepository: ConfigFileRepository,
        subscriptionRepository: SubscriptionRepository,
        eventRepository: EventRepository,
        sessionRepository: SessionRepository,
        paywallRepository: PaywallRepository,
        environmentManager: EnvironmentManager
    ): AppDataUseCase {
        // The argument order differs from the parameter list: abTestingRepository and
        // alertsRepository swap places, and subscriptionRepository moves after sessionRepository.
        // Keep this mapping when changing either signature.
        return AppDataUseCaseImpl(
            abTestingRepository,
            alertsRepository,
            barchartUseCase,
            bookmarkRepository,
            configRepository,
            eventRepository,
            sessionRepository,
            subscriptionRepository,
            paywallRepository,
            environmentManager
        )
    }

    /**
     * Articles combine the remote source with AdsRepository.
     */
    fun provideArticleRepository(
        dataSource: ArticleRemoteDataSource,
        adsRepository: AdsRepository
    ): ArticleRepository {
        return ArticleRepositoryImpl(dataSource, adsRepository)
    }

    /**
     * Newsletters read SessionRepository together with their remote source.
     */
    fun provideNewslettersRepository(
        newslettersRemoteDataSource: NewslettersRemoteDataSource,
        sessionRepository: SessionRepository
    ): NewslettersRepository {
        return NewslettersRepositoryImpl(newslettersRemoteDataSource, sessionRepository)
    }

    /**
     * The UUID provider reads SecurePreferencesRepository and is the input BrazeConfigurator
     * needs.
     */
    fun provideUuidProviderUseCase(repository: SecurePreferencesRepository): UuidProviderUseCase {
        return UuidProviderUseCaseImpl(repository)
    }

    fun provideArticleService(retrofit: Retrofit): ArticleService {
        return retrofit.create(ArticleService::class.java)
    }

    fun provideNewslettersService(retrofit: Retrofit): NewslettersService {
        return retrofit.create(NewslettersService::class.java)
    }

    fun createRetrofitSubscription(baseUrl: HttpUrl): Retrofit {
        return createRetrofit(baseUrl)
    }

    /**
     * Article use case reads the config file repository as well as articles.
     */
    fun provideArticleUseCase(
        articleRepository: ArticleRepository,
        configFileRepository: ConfigFileRepository
    ): ArticleUseCase {
        return ArticleUseCaseImpl(
            articleRepository,
            configFileRepository
        )
    }

    /**
     * Named as a remote source, this returns a PaywallDataSource that takes both PaywallService
     * and GameService, plus EnvironmentManager and secured preferences.
     */
    fun providePaywallRemoteDataSource(
        environmentManager: EnvironmentManager,
        securedPreferencesDataSource: SecuredPreferencesDataSource,
        paywallService: PaywallService,
        gameService: GameService
    ): PaywallDataSource {
        return PaywallDataSourceImpl(
            environmentManager,
            securedPreferencesDataSource,
            paywallService,
            gameService
        )
    }

    /**
     * subscriptionUrl is parsed here, and a malformed value throws IllegalArgumentException.
     */
    fun provideSubscriptionBaseUrl(environmentManager: EnvironmentManager): HttpUrl {
        return environmentManager.subscriptionUrl().toHttpUrl()
    }

    fun createRetrofitArticle(baseUrl: HttpUrl): Retrofit {
        return createRetrofit(baseUrl)
    }

    /**
     * This repository is needed by both SessionUseCase and PaywallUseCase.
     */
    fun providePaywallRepository(datasource: PaywallDataSource): PaywallRepository {
        return PaywallRepositoryImpl(datasource)
    }

    /**
     * Built with no arguments. Whoever calls this decides whether screens share one holder.
     */
    fun provideUiStateHolder(): UiStateHolder {
        return UiStateHolder()
    }

    fun createRetrofitHomeNews(baseUrl: HttpUrl): Retrofit {
        return createRetrofit(baseUrl)
    }

    fun providePaywallService(retrofit: Retrofit): PaywallService {
        return retrofit.create(PaywallService::class.java)
    }

    /**
     * Breaking news handling needs Context, the alerts and barchart use cases and a
     * CoroutineScope.
     */
    fun provideBreakingNewsHandler(
        context: Context,
        alertsUseCase: AlertsUseCase,
        barchartUseCase: BarchartUseCase,
        scope: CoroutineScope
    ): BreakingNewsHandler {
        return BreakingNewsHandlerImpl(
            context,
            alertsUseCase,
            barchartUseCase,
            scope
        )
    }

    fun createRetrofitNewsletters(baseUrl: HttpUrl): Retrofit {
        return createRetrofit(baseUrl)
    }

    fun providePaywallUseCase(
        repository: PaywallRepository,
        eventRepository: EventRepository,
        sessionUseCase: SessionUseCase,
        billingUseCase: BillingUseCase,
        subscriptionUseCase: SubscriptionUseCase
    ): PaywallUseCase {
        // The returned PaywallUseCase is the concrete PaywallModeUseCase. It needs five
        // collaborators, three of them use cases that each depend on SessionUseCase or billing.
        return PaywallModeUseCase(
            repository,
            eventRepository,
            sessionUseCase,
            billingUseCase,
            subscriptionUseCase
        )
    }

    /**
     * Takes the same four dependencies as provideBreakingNewsHandler but returns a separate
     * StockAlertsHandlerImpl.
     */
    fun provideStockAlertsHandler(
        context: Context,
        alertsUseCase: AlertsUseCase,
        barchartUseCase: BarchartUseCase,
        scope: CoroutineScope
    ): StockAlertsHandler {
        return StockAlertsHandlerImpl(
            context,
            alertsUseCase,
            barchartUseCase,
            scope
        )
    }

    /**
     * The push service comes from whatever Retrofit is passed. provideBarchartPushBaseUrl supplies
     * a URL distinct from provideBarchartBaseUrl.
     */
    fun provideBarchartPushService(retrofit: Retrofit): BarchartPushService {
        return retrofit.create(BarchartPushService::class.java)
    }

    /**
     * Takes the mapper from providePuzzlesResponseMapper instead of building one.
     */
    fun providePuzzlesRemoteDataSource(
        service: PuzzlesService,
        responseMapper: PuzzlesResponseMapper
    ): PuzzlesRemoteDataSource {
        return PuzzlesRemoteDataSourceImpl(service, responseMapper)
    }

    // Supervisor job so a failing child does not cancel the whole application scope.
    fun provideAppScope(
        defaultDispatcher: CoroutineDispatcher
    ): CoroutineScope {
        // The dispatcher passed in becomes the default for every coroutine launched in this scope
        // unless a launch names another.
        return CoroutineScope(SupervisorJob() + defaultDispatcher)
    }

    /**
     * barchartPushUrl is parsed here, and an invalid value throws IllegalArgumentException.
     */
    fun provideBarchartPushBaseUrl(environmentManager: EnvironmentManager): HttpUrl {
        return environmentManager.barchartPushUrl().toHttpUrl()
    }

    /**
     * Puzzles combine home news remote data, their own remote and local sources, and
     * AdsRepository.
     */
    fun providePuzzlesRepository(
        homeNewsRemoteDataSource: HomeNewsRemoteDataSource,
        puzzlesRemoteDataSource: PuzzlesRemoteDataSource,
        puzzlesLocalDataSource: PuzzlesLocalDataSource,
        adsRepository: AdsRepository
    ): PuzzlesRepository {
        return PuzzlesRepositoryImpl(
            homeNewsRemoteDataSource,
            puzzlesRemoteDataSource,
            puzzlesLocalDataSource,
            adsRepository
        )
    }

    /**
     * Home sections are cached in the same TgamDatabase type that session and alerts use, with a
     * new entity mapper per call.
     */
    fun provideHomeSectionsLocalDataSource(database: TgamDatabase): HomeSectionsLocalDataSource {
        return HomeSectionsLocalDataSourceImpl(database, HomeSectionsEntityMapper())
    }
}
