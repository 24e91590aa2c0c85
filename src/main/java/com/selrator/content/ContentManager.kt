/*
 * Serves sections, pages and articles as RxJava observables and stores favorite articles as cache
 * references. Article and page requests come from the factories and run on one background worker
 * thread through scheduler. They are wrapped in TrackingOperator so that trackListener can count
 * running jobs and publish that state as runningStatus. A refresh through updatePage pushes the
 * section name into sectionUpdates on the worker, and each listenToPage stream for that name then
 * rereads the page from the cache. Favorites are references from the favorites key in the
 * DbCacheManager database.
 */
package com.selrator.content

import android.content.Context
import android.os.Process
import androidx.transition.ViewGroupUtilsApi14
import com.selrator.cache.CacheManager
import com.selrator.cache.DbCacheManager
import com.selrator.cache.Reference
import com.selrator.content.tasks.TaskProcessor
import com.selrator.mainmenu.SectionsMenuManager
import com.selrator.sync.SyncSettings
import com.evrerel.flagship.features.articles.ArticleManager
import com.evrerel.flagship.features.articles.models.ArticleModel
import com.evrerel.flagship.features.articles.models.UserArticleStatus
import com.evrerel.flagship.features.articles.mypost.UserArticleStatusRecyclerFragment
import com.evrerel.flagship.features.sections.PageManager
import com.evrerel.flagship.features.sections.model.Mapper
import com.evrerel.flagship.features.sections.model.PageBuilderAPIResponse
import com.evrerel.flagship.features.sections.model.Section
import com.evrerel.flagship.json.mapper.ArticleMapper
import com.lorvalor.android.volley.toolbox.AnimatedImageLoader
import java.io.Reader
import java.util.Collections
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicInteger
import rx.Observable
import rx.Subscriber
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import rx.subjects.BehaviorSubject
import rx.subjects.PublishSubject

/**
 * cacheManager and articleFactory are cast where used to DbCacheManager, TgamArticleFactory and
 * VolleyArticleFactory, so other implementations fail with ClassCastException only when a method
 * needing them runs.
 */
open class ContentManager(
    val context: Context,
    val cacheManager: CacheManager,
    val pageFactory: PageFactory,
    val articleFactory: ArticleFactory,
    val menuFactory: MenuFactory,
    val contentManagerEnvironment: DefaultContentManagerEnvironment,
    val imageLoader: AnimatedImageLoader,
    val syncSettings: SyncSettings
) : PageManager, ArticleManager, SectionsMenuManager {

    /**
     * Carries the names of sections whose cached page was just replaced; a PublishSubject replays
     * nothing, so only subscribers present at emission see a name.
     */
    val sectionUpdates = PublishSubject.create<String>()
    /**
     * Starts as false and is re-emitted on every tracked job start and finish; it is true while at
     * least one tracked job runs.
     */
    val runningStatus = BehaviorSubject.create(false)
    @JvmField
    val trackListener: TrackingOperator.TrackListener = object : TrackingOperator.TrackListener {
        // Shared by every tracked job: two starts then one finish give counts 1, 2, 1, all true,
        // and the last finish gives 0 and false.
        private val counter = AtomicInteger(0)

        override fun onStart(code: String) {
            runningStatus.onNext(counter.incrementAndGet() > 0)
            onJobStart(code)
        }

        override fun onFinish(code: String) {
            runningStatus.onNext(counter.decrementAndGet() > 0)
            onJobFinish(code)
        }
    }
    val taskProcessor = TaskProcessor(trackListener)

    /**
     * Set by the worker thread when it starts and read from other threads, hence volatile; -1
     * means the worker has not started, so isWorkingThread is false until then.
     */
    @Volatile
    var workingThreadId: Long = -1L
    /**
     * A single thread, so submitted work runs one task at a time in submission order and
     * workingThreadId names the only worker.
     */
    var executor: ExecutorService =
        Executors.newSingleThreadExecutor { runnable: Runnable ->
            object : Thread(runnable) {
                override fun run() {
                    workingThreadId = Thread.currentThread().id
                    // Lowers the worker's priority so that cache and network work yields to the UI
                    // thread.
                    Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND)
                    super.run()
                }
            }
        }
    /**
     * Wraps the same executor, so subscribeOn(scheduler) and executor.execute both land on the one
     * worker thread.
     */
    var scheduler = Schedulers.from(executor)
    val maxImageSize: Int
    var recentSectionsRepository: RecentSectionsRepository

    init {
        val metrics = context.resources.displayMetrics
        // Largest screen edge in pixels, e.g. 1080 by 1920 gives 1920; it is passed to
        // ImageOnSubscribe with each prefetched image.
        maxImageSize = Math.max(metrics.widthPixels, metrics.heightPixels)
        recentSectionsRepository = SharedPrefsSectionsRepository(context, 3)
    }

    override fun getPages(): Observable<List<Section>> = pageFactory.getPages()

    /**
     * Only FAVORITE has a source: its urls are the targets of references from the favorites key,
     * in rowId order. Any other type yields a single empty list.
     */
    override fun getUserArticlesByStatusType(type: UserArticleStatus.Type): Observable<List<UserArticleStatus>> {
        val urls = mutableListOf<String>()
        if (UserArticleStatus.Type.FAVORITE == type) {
            val manager = cacheManager as DbCacheManager
            val db = manager.dbHelper.writableDatabase
            db.beginTransaction()
            try {
                val cursor = db.query(
                    Reference.tableName,
                    Reference.Columns,
                    "${Reference.fromColumn} = ?",
                    arrayOf("tgam://favorites"),
                    null,
                    null,
                    Reference.rowId
                )

                cursor.use {
                    while (it.moveToNext()) {
                        urls.add(Reference.fromCursor(it).to)
                    }
                }
                manager.dbHelper.writableDatabase.setTransactionSuccessful()
            } finally {
                manager.dbHelper.writableDatabase.endTransaction()
            }
        }

        val requests = mutableListOf<Observable<ArticleModel>>()
        for (url in urls) {
            // defaultIfEmpty(null) makes a missing article still emit one item, so zip gets a
            // value from every request. An error from any one request still fails the whole list.
            requests.add(getArticle(url).defaultIfEmpty(null).subscribeOn(scheduler))
        }
        return if (requests.size == 0) {
            Observable.just(mutableListOf())
        } else Observable.zip(requests, {
            val response = mutableListOf<UserArticleStatus>()
            // Keyed by id so that an article is listed only once
            val ids = hashMapOf<String, UserArticleStatus>()
            var i = 0
            for (article in it) {
                val url = urls[i++]
                if (article is ArticleModel) {
                    val result = (articleFactory as TgamArticleFactory).mapArticleStatus(url, article)
                    ids.put(result.getId(), result)
                }
            }
            // HashMap values come out in no defined order, so the rowId order read above is not
            // kept in the returned list.
            for (entry in ids.values) {
                response.add(entry)
            }
            return@zip response
        })
    }

    /**
     * Adds or removes each url as a favorite reference. Other types or an empty list give an empty
     * observable and do no work.
     */
    override fun setUserArticleStatus(
        isActive: Boolean,
        urls: List<String>,
        type: UserArticleStatus.Type
    ): Observable<Void> {
        return if (UserArticleStatus.Type.FAVORITE == type && !urls.isEmpty()) {
            Observable.create(object : Observable.OnSubscribe<Void> {
                override fun call(subscriber: Subscriber<in Void>) {
                    // The body must run on the worker thread, so a call from any other thread
                    // reposts itself to the executor and returns; the reposted call then passes
                    // this check.
                    if (!isWorkingThread()) {
                        if (!executor.isShutdown) {
                            executor.execute {
                                call(subscriber)
                            }
                        }
                        return
                    }
                    try {
                        // The reference change sits in map after take(1), so it runs only once an
                        // article is emitted; a url whose article is empty or fails stays
                        // unchanged.
                        for (url in urls) {
                            // Only the cache update matters, nothing is emitted
                            val task = getArticle(url)
                                .take(1)
                                .map<Void?> {
                                    if (isActive) {
                                        (cacheManager as DbCacheManager)
                                            .addReferences(
                                                "tgam://favorites",
                                                Collections.singletonList(url)
                                            )
                                    } else {
                                        (cacheManager as DbCacheManager).removeReference(
                                            "tgam://favorites",
                                            url
                                        )
                                        (cacheManager as DbCacheManager).removeReferences(url)
                                    }
                                    null
                                }
                                .filter { it != null }
                                .subscribeOn(scheduler)

                            // Tracked as FAV-SET so runningStatus covers it; the empty subscriber
                            // discards its completion and any error.
                            task.lift(TrackingOperator("FAV-SET", trackListener))
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(object : Subscriber<Void?>() {

                                    override fun onNext(p0: Void?) {

                                    }

                                    override fun onCompleted() {

                                    }

                                    override fun onError(p0: Throwable?) {

                                    }

                                })
                        }
                        // Completion is signalled once every task is subscribed, not after the
                        // cache changes, because each task is queued on the same single worker and
                        // runs after this call returns.
                        if (!subscriber.isUnsubscribed) {
                            subscriber.onCompleted()
                        }
                    } catch (e: Exception) {
                        if (!subscriber.isUnsubscribed) {
                            subscriber.onError(e)
                        }
                    }
                }
            })
        } else Observable.empty()
    }

    /**
     * Works like the url-list overload, except that when urls is null the urls come from items
     * through getArticleUrls.
     */
    override fun setUserArticleStatus(
        isActive: Boolean,
        articleId: String?,
        items: List<UserArticleStatus>?,
        urls: MutableList<String>?,
        type: UserArticleStatus.Type
    ): Observable<Void> {
        val ids = urls ?: UserArticleStatusRecyclerFragment.getArticleUrls(items)
        return if (UserArticleStatus.Type.FAVORITE == type && !ids.isEmpty()) {
            Observable.create(object : Observable.OnSubscribe<Void> {
                override fun call(subscriber: Subscriber<in Void>) {
                    if (!isWorkingThread()) {
                        if (!executor.isShutdown) {
                            executor.execute {
                                call(subscriber)
                            }
                        }
                        return
                    }
                    try {
                        for (id in ids) {
                            // Only the cache update matters, nothing is emitted
                            val task = getArticle(id)
                                .take(1)
                                .map<Void?> {
                                    if (isActive) {
                                        (cacheManager as DbCacheManager)
                                            .addReferences(
                                                "tgam://favorites",
                                                Collections.singletonList(id)
                                            )
                                    } else {
                                        (cacheManager as DbCacheManager).removeReference(
                                            "tgam://favorites",
                                            id
                                        )
                                        (cacheManager as DbCacheManager).removeReferences(id)
                                    }
                                    null
                                }
                                .filter { it != null }
                                .subscribeOn(scheduler)

                            task.lift(TrackingOperator("FAV-SET", trackListener))
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(object : Subscriber<Void?>() {

                                    override fun onNext(p0: Void?) {

                                    }

                                    override fun onCompleted() {

                                    }

                                    override fun onError(p0: Throwable?) {

                                    }

                                })
                        }
                        if (!subscriber.isUnsubscribed) {
                            subscriber.onCompleted()
                        }
                    } catch (e: Exception) {
                        if (!subscriber.isUnsubscribed) {
                            subscriber.onError(e)
                        }
                    }
                }
            })
        } else Observable.empty()
    }

    /**
     * True only on the executor's worker thread, and only after that thread has started.
     */
    fun isWorkingThread(): Boolean {
        return Thread.currentThread().id == workingThreadId
    }

    override fun getPage(name: String?): Observable<PageBuilderAPIResponse> = listenToPage(name)

    /** The feed host is this manager: its page by name (the podcast's by its site path) comes as the page itself does. */
    override fun getCurrentFeedHost(): PageManager.FeedHost = PageManager.FeedHost { PageManager.ContentApi { _, name -> getPage(name) } }

    override fun onPageStart(name: String?) {
    }

    /**
     * Emits the result of a normal updatePage, or null if it failed. It then stays open and emits
     * a fresh cache read each time sectionUpdates names this section. A null section gives an
     * empty stream.
     */
    override fun listenToPage(section: String?): Observable<PageBuilderAPIResponse> {
        if (section == null) return Observable.empty()
        val observable = sectionUpdates
            .filter {
                section == it
            }
            .map {
                readSectionFromCache(it)
            }
            .filter { it != null }

        // concatWith subscribes to the update stream only after updatePage completes, so names
        // published before then are missed by this subscriber.
        val cached = updatePage(section, false)
            .onErrorResumeNext(Observable.just(null))
            .concatWith(observable)

        return cached.lift(TrackingOperator("""SCT-LSTN/$section""", trackListener))
    }

    /**
     * Returns null when the cache has no entry for name or the JSON cannot be parsed. The reader
     * is passed to closeQuietly in every case.
     */
    fun readSectionFromCache(name: String): PageBuilderAPIResponse? {
        var reader: Reader? = null
        try {
            reader = (cacheManager as DbCacheManager).read(name)
            if (reader == null) {
                return null
            } else {
                return Mapper.gson.fromJson(reader, PageBuilderAPIResponse::class.java)
            }
        } catch (e: Exception) {
            return null
        } finally {
            ViewGroupUtilsApi14.closeQuietly(reader)
        }
    }

    /**
     * Publishes from the worker thread, so the cache reads in listenToPage run there too; once the
     * executor is shut down, nothing is published.
     */
    open fun notifyPageUpdate(section: String) {
        val task = Runnable {
            sectionUpdates.onNext(section)
        }
        if (!executor.isShutdown) {
            executor.execute(task)
        }
    }

    override fun updatePage(section: String?, ignoreCache: Boolean): Observable<PageBuilderAPIResponse> {
        if (section == null) return Observable.empty()
        // fromCallable delays the ignoredCacheValues change until subscription, so building this
        // observable without subscribing leaves the cache flags untouched.
        val request = Observable
            .fromCallable<Void?> {
                if (ignoreCache) {
                    (cacheManager as DbCacheManager).ignoredCacheValues.add(section)
                }
                null
            }
            .flatMap {
                pageFactory.createPageRequest(section, pageFactory.getPageUrl(section), ignoreCache)
            }
            .filter { it != null }
            .doOnNext {
                notifyPageUpdate(section)
            }
        return request.lift(TrackingOperator("""SCT-UPD/$section""", trackListener))
    }

    fun prefetchImages(
        response: PageBuilderAPIResponse,
        params: SyncSettings.SyncSectionParams
    ): Observable<PageBuilderAPIResponse> {
        val requests = mutableListOf<Observable<*>>()
        // With image prefetch off or no images extracted, the response passes straight through.
        if (params.canPrefetchImages) {
            val images = ArrayList<String>()
            ViewGroupUtilsApi14.extractImages(images, response.regionsContainer.getRegions())
            for (image in images) {
                requests += Observable.create(
                    ImageOnSubscribe(
                        imageLoader,
                        image,
                        maxImageSize
                    )
                ).lift(TrackingOperator("IMG-PRFTCH", trackListener))
            }
        }

        return if (requests.isEmpty()) {
            Observable.just(response)
        } else {
            // zip waits for every image observable to emit before passing the response on, and an
            // error from any one of them fails the result.
            Observable.zip(requests) {
                response
            }
        }
    }

    fun prefetchArticles(
        response: PageBuilderAPIResponse,
        params: SyncSettings.SyncSectionParams
    ): Observable<PageBuilderAPIResponse> {
        val requests = mutableListOf<Observable<*>>()
        if (params.canPrefetchArticles) {
            val articles = mutableListOf<String>()
            ViewGroupUtilsApi14.extractFeatures(response.regionsContainer.getRegions(), articles)
            for (article in articles) {
                // take(1) caps each article at one item, and an empty result or an error becomes
                // null so one failed article does not fail the page.
                requests += getArticle(article, false)
                    .take(1)
                    .defaultIfEmpty(null)
                    .onErrorResumeNext(Observable.just(null))
            }
        }

        return if (requests.isEmpty()) {
            Observable.just(response)
        } else {
            Observable.zip(requests) {
                response
            }
        }
    }

    /**
     * Same as the two-argument form with ignoreCache false.
     */
    override fun getArticle(articleId: String?): Observable<ArticleModel> {
        return getArticle(articleId, false)
    }

    override fun getArticle(articleId: String?, ignoreCache: Boolean): Observable<ArticleModel> {
        // Null responses are dropped before mapping, so a missing article completes with no item.
        // The request and the mapping run on the worker through subscribeOn.
        val request = (articleFactory as VolleyArticleFactory)
            .createArticleRequest(articleId, ignoreCache)
            .filter { it != null }
            .map { ArticleMapper.getArticle(it, (articleFactory as TgamArticleFactory).urlResolver) }
            .subscribeOn(scheduler)

        return request.lift(TrackingOperator("""ART-GET/$articleId""", trackListener))
    }

    /**
     * This overload does nothing and completes at once.
     */
    override fun setUserArticleStatus(
        isActive: Boolean, article: ArticleModel?, type: UserArticleStatus.Type
    ): Observable<Void> = Observable.empty()

    open fun start() {
        taskProcessor.start()
    }

    override fun onPageStop(section: String?) {

    }

    open fun shouldClearPage(it: String?): Boolean {
        return false;
    }

    open fun getTrackingFilterRunningStatus(): Observable<Boolean> {
        throw NullPointerException()
    }

    /**
     * Called by trackListener after runningStatus has been updated for a job start; empty here,
     * for subclasses to override.
     */
    open fun onJobStart(code: String) {

    }

    open fun onJobFinish(code: String) {

    }
}
