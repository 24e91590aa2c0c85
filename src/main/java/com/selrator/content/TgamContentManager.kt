/*
 * Extends ContentManager with Tgam page, article and menu factories, and adds sync tracking and
 * bookmark mirroring. onJobStart and onJobFinish count running jobs tagged SYNC, publish whether
 * any are running through a BehaviorSubject, and save a finish time in shared preferences once the
 * count drops to zero. For a logged-in paywall user, status changes are also applied to the app's
 * bookmark article manager, and status lists are read from it instead of the base class.
 */
package com.selrator.content

import android.content.Context
import android.text.TextUtils
import android.util.Log
import com.main.paywall.PaywallHelper
import com.selrator.ImageUrlResolver
import com.selrator.TgamApp
import com.selrator.cache.CacheManager
import com.selrator.config.Config
import com.selrator.config.DefaultConfigManager
import com.selrator.sync.SyncSettings
import com.evrerel.flagship.features.articles.models.UserArticleStatus
import com.android.volley.RequestQueue
import com.lorvalor.android.volley.toolbox.AnimatedImageLoader
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.runBlocking
import rx.Observable
import rx.internal.util.ScalarSynchronousObservable
import rx.subjects.BehaviorSubject

class TgamContentManager(
    context: Context,
    cacheManager: CacheManager,
    configManager: DefaultConfigManager,
    config: Config,
    imageLoader: AnimatedImageLoader,
    requestQueue: RequestQueue,
    urlResolver: ImageUrlResolver,
    environment: DefaultContentManagerEnvironment,
    syncSettings: SyncSettings
) : ContentManager(
    context,
    cacheManager,
    TgamPageFactory(
        configManager, config,
        requestQueue
    ),
    TgamArticleFactory(
        requestQueue,
        config,
        urlResolver
    ), TgamMenuFactory(
        context
    ), environment, imageLoader, syncSettings
) {

    /**
     * Subscribers get the latest value on subscribe, starting at false, and then only changes, so
     * repeated true emissions while jobs overlap are dropped.
     */
    override fun getTrackingFilterRunningStatus(): Observable<Boolean> {
        return trackingFilterRunningStatus.asObservable().distinctUntilChanged()
    }

    private val trackingFilterRunningStatus =
      BehaviorSubject.create(false)
    /**
     * Number of SYNC-tagged jobs started but not yet finished; onJobStart increments it and
     * onJobFinish decrements it.
     */
    private val trackingFilterCounter = AtomicInteger(0)

    fun isTagCountable(tag: String?): Boolean {
        // Only the exact tag SYNC counts; null or empty tags never do.
        return !TextUtils.isEmpty(tag) && tag == SYNC
    }

    override fun onJobFinish(tag: String) {
        super.onJobFinish(tag)
        if (isTagCountable(tag)) {

            // Example: two SYNC jobs start, so the counter is 2; the first finish makes it 1 and
            // emits true, and the second makes it 0 and emits false.
            trackingFilterRunningStatus.onNext(trackingFilterCounter.decrementAndGet() > 0)
            if (trackingFilterCounter.get() == 0) {
                Log.d("TgamContentManager", "All tasks are completed.")
                // Remember when the last sync run finished
                context.getSharedPreferences(syncSettings.prefFileName, Context.MODE_PRIVATE).edit()
                    .putLong("LAST_DOWNLOADED_TIME", System.currentTimeMillis())
                    .apply()
            }
        }
    }

    override fun onJobStart(tag: String) {
        super.onJobStart(tag)
        if (isTagCountable(tag)) {
            // Logs only when the first job of a batch starts.
            if (trackingFilterCounter.get() == 0) {
                Log.d("TgamContentManager", "Tasks are being pushed.")
            }
            // The count is at least 1 after incrementing, so this emits true.
            trackingFilterRunningStatus.onNext(trackingFilterCounter.incrementAndGet() > 0)
        }
    }

    /**
     * For a logged-in user bookmark changes are also applied to the bookmark article manager
     * before the status is passed on.
     */

    override fun setUserArticleStatus(
        add: Boolean,
        articleId: String?,
        items: List<UserArticleStatus>?,
        articleUrls: MutableList<String>?,
        userStatusType: UserArticleStatus.Type
    ): Observable<Void> {
        // A null PaywallHelper instance counts as no logged-in user.
        val hasUser = PaywallHelper.getInstance()?.loggedInUser != null
        if (hasUser) {
            // The single articleId is applied first, then any ids from items.
            if (articleId != null) {
                if (add) {
                    TgamApp.getInstance().bookmarkArticleManager.addArticle(articleId)
                } else {
                    TgamApp.getInstance().bookmarkArticleManager.removeArticle(articleId)
                }
            }

            val articles = java.util.ArrayList<String>()
            // A null items list is treated as empty; an item is skipped when its articleUrl
            // contains either path segment below.
            for (userArticleStatus in items ?: listOf()) {
                if (!(
                    userArticleStatus.articleUrl.contains("/robcannabispro/")
                        || userArticleStatus.articleUrl.contains("/globe-advisor/")
                    )
                ) {
                    articles.add(userArticleStatus.id)
                }
            }

            // Called even when the filtered list is empty.
            if (add) {
                TgamApp.getInstance().bookmarkArticleManager.addArticles(articles)
            } else {
                TgamApp.getInstance().bookmarkArticleManager.removeArticles(articles)
            }
        }
        // The base class is called whether or not a user is logged in.
        return super.setUserArticleStatus(add, articleId, items, articleUrls, userStatusType);
    }

    /**
     * Articles come from the bookmark article manager if the user is logged in
     */

    override fun getUserArticlesByStatusType(userStatusType: UserArticleStatus.Type): Observable<List<UserArticleStatus>> {
        val hasUser = PaywallHelper.getInstance()?.getLoggedInUser() != null
        if (!hasUser) return super.getUserArticlesByStatusType(userStatusType)
        // Blocks the calling thread until getArticlesAsync completes, then wraps the list in an
        // observable that emits it once; userStatusType is not used on this path.
        return runBlocking {
            ScalarSynchronousObservable.create(
                TgamApp.getInstance().bookmarkArticleManager.getArticlesAsync().await()
            )
        }
    }

    fun getUserArticlesByStatusTypeOffline(userStatusType: UserArticleStatus.Type): Observable<List<UserArticleStatus>> {
        // Skips the login check, so the result always comes from the base class lookup.
        return runBlocking {
            super.getUserArticlesByStatusType(userStatusType)
        }
    }

    companion object {
        private const val SYNC = "SYNC"
    }

}
