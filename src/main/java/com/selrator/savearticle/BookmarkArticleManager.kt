/*
 * Keeps a signed-in user's saved articles in step with a remote bookmark service and mirrors the
 * service's list into the local favorites cache. Add and remove calls each send requests on a
 * background coroutine and report nothing back. getArticlesAsync pages through the service's list
 * and turns each bookmark into a UserArticleStatus, and both sync methods build on it. Writes and
 * syncs share one mutex: writes wait for it, while syncs give up if it is held. Requests use the
 * blocking execute(), so the calls inside one coroutine run strictly one after another.
 */
package com.selrator.savearticle

import android.text.TextUtils
import com.google.gson.GsonBuilder
import com.selrator.TgamApp
import com.selrator.cache.DbCacheManager
import com.selrator.content.TgamContentManager
import com.selrator.savearticle.network.BookmarkPageResponse
import com.selrator.savearticle.network.BookmarkRequestBody
import com.selrator.savearticle.network.SavedBookmarkRetrofit
import com.evrerel.flagship.features.articles.models.UserArticleStatus
import java.io.IOException
import java.text.DateFormatSymbols
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import retrofit2.Retrofit
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Takes a SaveProvider that supplies the base URL, connectivity, login state and user id, all read
 * at call time rather than cached.
 */
class BookmarkArticleManager(private val saveProvider: SaveProvider) {

    /**
     * Assigned once in init from the shared holder and used by every network call below.
     */
    private val saveBookmarkNetwork: SavedBookmarkRetrofit.SavedBookmarkService
    /**
     * A coroutines Mutex is not reentrant, so code holding it must not call a method that locks it
     * again; getArticlesAsync never locks, which lets the syncs call it while holding the lock.
     */
    private val syncMutex = Mutex()

    init {
        SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault()).also { it.timeZone = TimeZone.getTimeZone("UTC") }

        val retrofitInstance = SavedBookmarkRetrofit.getInstance()
        // This runs before the holder check, so a null URL throws IllegalArgumentException even
        // when the service already exists.
        val baseUrl = requireNotNull(saveProvider.getSavedBookmarkURL())
        // The service is created once and shared through the retrofit holder
        if (retrofitInstance.savedBookmarkService == null) {
            // Gson with default settings maps the JSON bodies onto the response classes, such as
            // BookmarkPageResponse.
            val factory = GsonConverterFactory.create(GsonBuilder().create())
            retrofitInstance.savedBookmarkService = Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(retrofitInstance.client)
                    .addConverterFactory(factory)
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .build()
                    .create(SavedBookmarkRetrofit.SavedBookmarkService::class.java)
        }
        // The block above fills the field when it is null, so by this point it is set.
        saveBookmarkNetwork = retrofitInstance.savedBookmarkService!!
    }

    /**
     * Fire-and-forget: returns at once, the caller learns nothing of the outcome, and the response
     * status is not checked.
     */
    fun addArticle(article_id: String) {
        GlobalScope.launch {
            saveProvider.loggedInUserId()

            // The mutex is shared by every add, remove and sync. An add or remove made while another
            // is running waits for it; one made while offline, or a sync made while another call is
            // running, is dropped without retry.
            if (!saveProvider.isConnected()) return@launch
            // lock() suspends the coroutine instead of blocking its thread while another write or
            // a sync holds the mutex.
            syncMutex.lock()

            try {
                if (saveProvider.isLoggedInUser()) {
                    // Login is checked only after the lock is taken, so a user who signs out while
                    // the call waits sends nothing.
                    saveBookmarkNetwork.addBookmark(BookmarkRequestBody(saveProvider.loggedInUserId(), article_id)).execute()
                }
            } catch (e: IOException) {
            } finally {
                // Unlocking in finally keeps the mutex from staying held when execute() throws;
                // exceptions other than IOException still propagate once it is released.
                syncMutex.unlock()
            }

        }
    }

    /**
     * The loop sits inside one try, so the first IOException skips every remaining id; an empty
     * list takes and releases the lock without sending anything.
     */
    fun addArticles(article_id: List<String>) {
        GlobalScope.launch {
            saveProvider.loggedInUserId()

            if (!saveProvider.isConnected()) return@launch
            syncMutex.lock()

            try {
                if (saveProvider.isLoggedInUser()) {
                    // Requests run one after another with the lock held, so other adds and removes
                    // wait, and a sync is dropped, until the whole list is sent.
                    for (articleId in article_id) {
                        saveBookmarkNetwork.addBookmark(BookmarkRequestBody(saveProvider.loggedInUserId(), articleId)).execute()
                    }
                }
            } catch (e: IOException) {
            } finally {
                syncMutex.unlock()
            }

        }
    }

    /**
     * A null list throws from the !!; order is kept, and URLs with either path segment are
     * dropped, so ["a/robcannabispro/x", "b/news/y"] gives ["b/news/y"].
     */
    fun getArticleUrls(articles: List<UserArticleStatus>?): List<String> {
        val articleList = arrayListOf<String>()
        for (article in articles!!) {
            if (!article.articleUrl.contains("/robcannabispro/")
                    && !article.articleUrl.contains("/globe-advisor/")) {
                articleList.add(article.articleUrl)
            }
        }
        return articleList
    }

    /**
     * Returns the Deferred at once and takes no lock; offline or logged out it completes with an
     * empty list, and an exception thrown by execute() surfaces at await().
     */
    fun getArticlesAsync(): Deferred<List<UserArticleStatus>> {

        return GlobalScope.async {
            val userId = saveProvider.loggedInUserId()
            val articleList = arrayListOf<UserArticleStatus>()


            if (saveProvider.isConnected() && saveProvider.isLoggedInUser()) {
                saveBookmarkNetwork.countBookmarks(userId).execute()
                // Pages of at most 25 bookmarks are read until a shorter page arrives.
                var offset = 0
                var pageSize: Int
                // With 60 bookmarks the reads at offsets 0, 25 and 50 return 25, 25 and 10 items,
                // then stop; with exactly 50 a third read at offset 50 returns 0 items and ends
                // the loop.
                do {
                // Resetting to 0 first means a non-200 status or a page with null items also ends
                // the loop.
                pageSize = 0
                val call = saveBookmarkNetwork.getBookmarks(userId, offset, 25).execute()

                // A status other than 200 adds nothing from that page and ends the read.
                if (call.raw().code == 200) {

                    // A 200 response with no body throws here, failing the Deferred.
                    val pageResponse: BookmarkPageResponse = call.body()!!
                    pageSize = pageResponse.items?.size ?: 0

                    if (pageResponse.items != null && pageResponse.items.size > 0) {
                        for (bookmark in pageResponse.items) {

                            // A bookmark lacking content, body, subheadlines or a basic
                            // subheadline yields null and is skipped below.
                            val article = bookmark.content?.let {
                                if (bookmark.content.body != null && bookmark.content.body.subheadlines != null && bookmark.content.body.subheadlines.basic != null) {
                                    // The block ends with this, so article is the filled-in object
                                    // rather than the block's last assignment.
                                    with(UserArticleStatus()) {
                                        id = bookmark.id
                                        headline = bookmark.title
                                        timeStamp = when {
                                            bookmark.content.body.displayDate != null && bookmark.content.body.displayDate.length > 0 -> {
                                                try {
                                                    // Calendar.getInstance() uses the device's default
                                                    // time zone, so a time parsed as UTC near midnight
                                                    // can show the next or previous calendar day; any
                                                    // parse failure gives "".
                                                    val cal = Calendar.getInstance()
                                                    // 'Z' is a literal in this pattern, so the parser's
                                                    // time zone is set to UTC.
                                                    // Calendar.MONTH is zero-based and indexes the
                                                    // default-locale month names directly, so month 0
                                                    // gives the first name. The result reads "<month
                                                    // name> <day>, <year>", with the day unpadded.
                                                    SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.CANADA).also { it.timeZone = TimeZone.getTimeZone("UTC") }.parse(bookmark.content.body.displayDate).let {
                                                        cal.timeInMillis = it.time
                                                        "${DateFormatSymbols().months[cal.get(Calendar.MONTH)]} ${cal.get(Calendar.DAY_OF_MONTH)}, ${cal.get(Calendar.YEAR)}"
                                                    }
                                                } catch (e: Exception) {
                                                    ""
                                                }

                                            }
                                            else -> ""
                                        }

                                        activityDate = Date(bookmark.createdDate)

                                        // This URL is what the path filter below tests and what
                                        // the sync methods use as the cache reference.
                                        articleUrl = bookmark.content.body.canonicalUrl
                                        // Each non-empty name and org is followed by a pipe: name
                                        // A with org B and then name C gives "A|B|C|", and the
                                        // trailing pipe is cut below, so no credits give "".
                                        byLine =
                                                StringBuilder().let { byline ->
                                                    if (bookmark.content?.body?.credits?.by != null) {
                                                        for (creditsByContent in bookmark.content.body.credits.by) {
                                                            if (!creditsByContent.name.isNullOrEmpty()) {
                                                                byline.append("${creditsByContent.name}|")
                                                            }

                                                            if (!creditsByContent.org.isNullOrEmpty()) {
                                                                byline.append("${creditsByContent.org}|")
                                                            }
                                                        }
                                                    }
                                                    if (byline.isNotEmpty()) {
                                                        // Removes only the last character, which is always
                                                        // the pipe appended after the final credit.
                                                        byline.delete(byline.length - 1, byline.length)
                                                    }
                                                    byline.toString()
                                                }

                                        summary = bookmark.content.body.subheadlines.basic
                                        userStatusType = UserArticleStatus.Type.FAVORITE

                                        imageUrl = bookmark.pictureRel?.imgUrl
                                        // 1 marks an entry with a null or empty image URL, 0 one
                                        // that has an image.
                                        type = when {
                                            TextUtils.isEmpty(imageUrl) -> 1
                                            else -> 0
                                        }
                                        this
                                    }
                                } else {
                                    null
                                }
                            }

                            // The same path filter as getArticleUrls, applied before the item
                            // reaches the result.
                            article?.let {
                                if (!article.articleUrl.contains("/robcannabispro/")
                                        && !article.articleUrl.contains("/globe-advisor/")) {
                                    articleList.add(it)
                                }
                            }
                        }
                    }
                }
                // The offset advances even after a failed page, but pageSize is then 0 and the
                // loop ends.
                offset += 25
                } while (pageSize == 25)
            }
            articleList
        }
    }

    /**
     * Same flow as addArticle: dropped when offline, waits for the mutex, sends nothing when
     * logged out, and swallows IOException.
     */
    fun removeArticle(article_id: String) {
        GlobalScope.launch {

            if (!saveProvider.isConnected()) return@launch
            syncMutex.lock()

            try {
                if (saveProvider.isLoggedInUser()) {
                    saveBookmarkNetwork.removeBookmark(BookmarkRequestBody(saveProvider.loggedInUserId(), article_id)).execute()
                }
            } catch (e: IOException) {
            } finally {
                syncMutex.unlock()
            }

        }
    }

    /**
     * As in addArticles, one IOException stops the rest of the list.
     */
    fun removeArticles(article_id: List<String>) {
        GlobalScope.launch {

            if (!saveProvider.isConnected()) return@launch
            syncMutex.lock()

            try {
                if (saveProvider.isLoggedInUser()) {
                    for (articleId in article_id) {
                        saveBookmarkNetwork.removeBookmark(BookmarkRequestBody(saveProvider.loggedInUserId(), articleId)).execute()
                    }
                }
            } catch (e: IOException) {
            } finally {
                syncMutex.unlock()
            }

        }
    }

    /**
     * Adds to the service any local item whose id it lacks, then drops from the local favorites
     * cache any item the service still lacks. Example: local ids a, b, c with service holding a; b
     * and c are checked and sent; if only b is accepted, the re-read holds a and b, so c's URL is
     * removed locally.
     */
    fun syncBookmarks(articleStatusUserList: List<UserArticleStatus>) {
        GlobalScope.launch {

            if (!saveProvider.isConnected() || !syncMutex.tryLock()) return@launch

            try {
                // Read once and used for every check and add in this run.
                val userId = saveProvider.loggedInUserId()
                val staleBookmarks = getArticlesAsync().await()
                val serviceBookmarksMap = HashMap<String, UserArticleStatus>()
                if (staleBookmarks.size > 0) {
                    // Only key presence matters, so a duplicate id just overwrites the earlier
                    // entry.
                    staleBookmarks.forEach { serviceBookmarksMap.put(it.id, it) }
                }

                val bookmarksToAdd = arrayListOf<UserArticleStatus>()

                if (articleStatusUserList.size > 0) {
                    articleStatusUserList.forEach {
                        if (!serviceBookmarksMap.containsKey(it.id)) {
                            bookmarksToAdd.add(it)
                        }
                    }
                }

                if (bookmarksToAdd.size > 0) {
                    bookmarksToAdd.forEach { addself ->
                        val checked = saveBookmarkNetwork.checkBookmarks(addself.id, userId).execute()
                        // A null body, as with an error response, means that id is neither added
                        // nor retried in this run.
                        if (checked.body() != null) {
                            if (!checked.body()!!.result) {
                                saveBookmarkNetwork.addBookmark(BookmarkRequestBody(userId, addself.id)).execute()
                            }
                        }
                    }
                }

                //update
                val updatedBookmarksArray = getArticlesAsync().await()
                // The second read reflects the adds above, so only items the service still rejects
                // count as missing.
                val updatedServiceBookmarksMap = HashMap<String, UserArticleStatus>()
                if (updatedBookmarksArray.size > 0) {
                    updatedBookmarksArray.forEach { updatedServiceBookmarksMap.put(it.id, it) }
                }

                val updatedBookmarksToAdd = arrayListOf<UserArticleStatus>()

                if (articleStatusUserList.size > 0) {
                    articleStatusUserList.forEach {
                        if (!updatedServiceBookmarksMap.containsKey(it.id)) {
                            updatedBookmarksToAdd.add(it)
                        }
                    }
                }

                if (updatedBookmarksToAdd.size > 0) {
                    updatedBookmarksToAdd.forEach {
                        val contentManager = TgamApp.getInstance().contentManager as TgamContentManager
                        val cacheManager = contentManager.cacheManager as DbCacheManager
                        // Removes the cached favorites reference keyed by the item's URL, not its
                        // id.
                        cacheManager.removeReference("tgam://favorites", it.articleUrl)
                    }
                }
            } catch (e: IOException) {
            } finally {
                syncMutex.unlock()
            }

        }
    }


    /**
     * Replaces the local favorites references with the URLs from the service's list; an empty
     * list, which includes offline or logged out, leaves the cache untouched.
     */
    fun syncBookmarksLogout() {
        GlobalScope.launch {

            if (!saveProvider.isConnected() || !syncMutex.tryLock()) return@launch

            try {
                val bookmarkList = getArticlesAsync().await()

                if (bookmarkList.isNotEmpty()) {
                    //Getting the all articles which will be stored into DB by removing previous local references
                    val contentManager = TgamApp.getInstance().contentManager as TgamContentManager
                    val cacheManager = contentManager.cacheManager as DbCacheManager
                    // Clears every reference under the favorites key before the new ones are
                    // added.
                    cacheManager.removeReferences("tgam://favorites")

                    val contentManagerNew = TgamApp.getInstance().contentManager as TgamContentManager
                    val data = getArticleUrls(bookmarkList)
                    for (url in data) {
                        val cacheManagerNew = contentManagerNew.cacheManager as DbCacheManager
                        cacheManagerNew.removeReference("tgam://favorites", url)
                    }

                    val cacheManagerNew = contentManagerNew.cacheManager as DbCacheManager
                    // Adds the filtered URLs in the order the service returned them.
                    cacheManagerNew.addReferences("tgam://favorites", data)
                }
            } catch (e: IOException) {
            } finally {
                syncMutex.unlock()
            }

        }
    }

    /**
     * The companion passes this class's constructor to SingletonHolder, keyed on a SaveProvider.
     */
    companion object : SingletonHolder<BookmarkArticleManager, SaveProvider>(::BookmarkArticleManager) {
        private val TAG = BookmarkArticleManager::class.java.simpleName
    }
}
