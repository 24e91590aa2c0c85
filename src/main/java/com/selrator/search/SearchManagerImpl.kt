/*
 * Runs a combined search: doSearch pairs a local match of the query against the configured section
 * lists with a remote query to a search service, and zipResults merges both into one SearchResult.
 * Both halves and the zip are subscribed on one background-priority thread owned by this instance.
 * The local half yields sections only for the first page (start 0), so later pages carry server
 * articles alone. onItemClicked then routes a tapped row: label rows do nothing, section rows open
 * a section, and article rows open a paywall block, gallery, article pager or web view by content
 * type.
 */
package com.selrator.search

import android.app.Activity
import android.content.Intent
import android.os.Process
import android.view.View
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.main.paywall.PaywallHelper
import com.main.paywall.model.ArticleMeta
import com.main.paywall.ui.BlockingActivity
import com.main.paywall.util.Common
import com.selrator.GalleryActivity
import com.selrator.IMainApp
import com.selrator.SectionsActivity
import com.selrator.TgamArticlesActivity
import com.selrator.articles.ArticlesActivity
import com.selrator.config.AppConfig
import com.selrator.config.DefaultConfigManager
import com.selrator.config.Section
import com.selrator.paywall.SslSocketFactoryPatch
import com.selrator.tracking.TgamMeasurementBase
import com.selrator.utils.UIUtils
import com.telravex.headliner.R
import com.evrerel.flagship.analyticsbase.SearchTrackingContainer
import com.evrerel.flagship.content.search.SearchResult
import com.evrerel.flagship.content.search.SearchResultItem
import com.evrerel.flagship.content.search.SearchService
import com.evrerel.flagship.features.search.SearchAdapter
import com.evrerel.flagship.features.search.SearchManager
import java.net.URI
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import rx.Observable
import rx.Scheduler
import rx.Subscriber
import rx.functions.Func2
import rx.schedulers.Schedulers

class SearchManagerImpl(var configManager: DefaultConfigManager) : SearchManager {

    /**
     * One worker thread serves every search of this instance, so all work scheduled through
     * scheduler is queued on that single thread.
     */
    val executor: ExecutorService = Executors.newSingleThreadExecutor { it ->
        object : Thread(it) {
            override fun run() {
                // run() executes the executor's worker loop, so lowering the priority here applies
                // to every task the thread later runs.
                Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND)
                super.run()
            }
        }
    }
    /**
     * Wraps the executor as an Rx Scheduler for the subscribeOn calls in doSearch.
     */
    val scheduler: Scheduler = Schedulers.from(executor)

    /**
     * start is the row offset and length the page size sent to the server; the local section match
     * only runs when start is 0.
     */
    override fun doSearch(url: String, queryStr: String, start: Long, length: Int): Observable<SearchResult> {

        // Records that a search was issued before any result exists; the result count is tracked
        // separately once the server answers.
        val tg = SearchTrackingContainer()
        tg.queryStr = queryStr
        TgamMeasurementBase.getInstance().trackSearchPerformed(tg)

        // The local half emits one value and completes: null for pages after the first or when
        // filtering throws, otherwise the matching sections. Emitting null on failure instead of
        // calling onError keeps zip from failing the whole search because of local config.
        val localSearch = Observable
                .create<Array<Section>> onCreate@ { subscriber: Subscriber<in Array<Section>> ->

                    if (start > 0) {
                        if (subscriber.isUnsubscribed) {
                            return@onCreate
                        }
                        // A null value tells zipResults there are no sections to merge.
                        subscriber.onNext(null)
                        subscriber.onCompleted()
                        return@onCreate
                    }

                    try {
                        // A set, so a section reached from both the bar and the menu config is
                        // kept once when it equals one already added.
                        val list: HashSet<Section> = hashSetOf()
                        // Bar sections are matched first, then menu sections; matching is a
                        // case-insensitive substring test, so query "bus" matches "Business".
                        filter(list, configManager.sectionsBarConfig.sections, queryStr)
                        filter(list, configManager.sectionsMenuConfig.sections, queryStr)
                        if ( ! subscriber.isUnsubscribed) {
                            subscriber.onNext(list.toTypedArray())
                            subscriber.onCompleted()
                        }
                    } catch (e: Exception) {
                        if ( ! subscriber.isUnsubscribed) {
                            subscriber.onNext(null)
                            subscriber.onCompleted()
                        }
                    }

                }

        // Constructs a retrofit request to the query URL.
        val uri = URI(url)
        // Retrofit needs a base URL ending in "/". This keeps scheme, host and port, so a query in
        // url is dropped. path keeps the full path, also without the query.
        val urlBase = uri.scheme + "://" + uri.rawAuthority + "/"
        val path = uri.scheme + "://" + uri.rawAuthority + uri.path
        // A new Retrofit service and OkHttpClient are built on every call, since the base URL is
        // taken from the url argument.
        val remoteSearchService = Retrofit.Builder()
                .baseUrl(urlBase)
                .client(OkHttpClient.Builder().apply { SslSocketFactoryPatch.enableTls12OnPreLollipop(this) }.build())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(Gson()))
                .build().create<SearchService>(SearchService::class.java)

        // q carries the query, start the offset, rows the page size and fl the comma-separated
        // list of fields requested for each hit.
        val params = hashMapOf<String, String>()
        params["q"] = queryStr
        params["start"] = start.toString()
        params["rows"] = length.toString()
        params["fl"] = "blurb,byline,articletype,articleurl,headline,sortdate,id,protectionproduct,canonicalurl"

        // take(1) keeps only the first response; path is the full URL without its query, passed as
        // the request path.
        val remoteSearch = remoteSearchService.query(path, params)
                .take(1)
                .map { dataObject: JsonObject ->

                    val search = Gson().fromJson(dataObject.toString(), Search::class.java)

                    val items = arrayListOf<SearchResultItem>()
                    search.items?.apply {
                        for (item in this) {
                            // Only entries that are SearchResultItem are kept; anything else in
                            // the parsed list is dropped.
                            if (item is SearchResultItem) {
                                items.add(item)
                            }
                        }
                    }
                    items.toList()

                    val res = SearchResult(total = search.total, items = items)

                    // results is the number of items kept, so a response with 3 usable hits is
                    // tracked as 3.
                    val tg = SearchTrackingContainer()
                    tg.queryStr = queryStr
                    tg.results = items.size
                    TgamMeasurementBase.getInstance().trackSearch(tg)

                    res
                }
                .subscribeOn(scheduler)

        // zip waits for one value from each half; since the local half emits exactly once, each
        // remote response yields one SearchResult. A remote error fails the combined Observable.
        return Observable.zip(localSearch, remoteSearch, zipResults)
                .subscribeOn(scheduler)

    }

    /**
     * Walks sections depth-first, adding each whose name contains the query, ignoring case,
     * including nested ones; children are tested before their parent. A null list is skipped, and
     * a section whose child list is empty is not descended into. A null name or query throws,
     * which in doSearch lands in the catch that emits null.
     */
    fun filter(sectionsHash: HashSet<Section>, sections: List<Section>?, query: String?) {
        if (sections != null) {
            for (section in sections) {
                if (section.sections == null || section.sections.size != 0) {
                    filter(sectionsHash, section.sections, query)
                }

                val name = section.sectionName?.lowercase()
                val q = query?.lowercase()

                if (name!!.contains(q!!) == true) {
                    sectionsHash.add(section)
                }
            }
        }
    }

    override fun onSearchResume() {
        // Intentionally left empty
    }

    /**
     * Labels are inert; section rows open by bundleName only when activity is a SectionsActivity,
     * otherwise the tap does nothing.
     */
    override fun onItemClicked(activity: Activity, loadingCurtain: View, item: SearchResultItem) {

        if (item is SearchResultLabel) {
            return
        } else if (item is SearchResultSection) {
            (activity as? SectionsActivity)?.openSection(item.bundleName, item.headline)
            return
        }

        // The application context must implement IMainApp and its appConfig must be an AppConfig,
        // or the casts throw; a missing searchId is passed as "".
        val searchId = ((activity.applicationContext as IMainApp).configManager.appConfig as AppConfig).searchId
        val url = item.getUrl(searchId ?: "")

        // Galleries pass the paywall check first: at the limit, "paidOnly" access shows the
        // subscriber-only block and any other level the limit-reached block. The gallery itself
        // opens item.url, not the url built with searchId.
        if (item.contentType.equals("Gallery", ignoreCase = true)) {
            val intent: Intent
            val meta = ArticleMeta(item.url, item.accessLevel)
            if (PaywallHelper.getInstance().isAtLimit(meta)) {
                val type = if ("paidOnly" == item.accessLevel)
                    Common.BlockingViewType.SubscriberOnly
                else
                    Common.BlockingViewType.LimitReached
                intent = BlockingActivity.getLauncherIntent(activity, type)
            } else {
                intent = GalleryActivity.createGalleryIntent(activity, item.url, null)
            }
            activity.startActivity(intent)
        } else if (item.contentType.equals("Blog", ignoreCase = true)
                || item.contentType.equals("Column", ignoreCase = true)
                || item.contentType.equals("Embeddable", ignoreCase = true)
                || item.contentType.equals("News", ignoreCase = true)
                || item.contentType.equals("Gallery", ignoreCase = true)
                || item.contentType.equals("Review", ignoreCase = true)
                || item.contentType.equals("Video", ignoreCase = true)
                || item.contentType.equals("Recipe", ignoreCase = true)
                || item.contentType.equals("Wire", ignoreCase = true)
                || item.contentType.equals("Interactive", ignoreCase = true)
                || item.contentType.equals("Enriched", ignoreCase = true)) {
            // The article list holds just this url; url!! throws if getUrl returned null.
            val urls = ArrayList<String>()
            urls.add(url!!)

            val intent = ArticlesActivity.createIntent(activity, TgamArticlesActivity::class.java, url, urls, activity.getString(R.string.search), null)
            intent.putExtra(ArticlesActivity.PARAM_LOAD_WEBVIEW_ON_ERROR, true)
            activity.startActivity(intent)
        } else {
            // Fallback - open the url in a web view.
            UIUtils.launchArticleInWebView(activity, activity.getString(R.string.search), url, item.accessLevel, null)
        }
    }

    /**
     * With sections and server articles, rows become a "Sections" label, the sections, an
     * "Articles" label, then the articles, so 2 sections and 3 articles give 7 rows. With sections
     * only, section rows come without labels; with no sections, server items pass through minus
     * nulls. total always comes from the server, so section rows are not counted in it.
     */
    val zipResults = Func2<Array<Section>, SearchResult, SearchResult> { sections, result ->
        val items: List<SearchResultItem> = if (sections != null && sections.isNotEmpty()) {

            val serverItems: List<SearchResultItem> = result.items?.filterNotNull() ?: emptyList()
            if (serverItems.isEmpty()) {
                // No need for label.
                val sectionLabel = SearchAdapter.ITEM_TYPE.LIST_ITEM_TYPE_SECTION.name
                val sectionItems: MutableList<SearchResultItem> = ArrayList(sections.size)
                for (section in sections) {
                    sectionItems.add(SearchResultSection(sectionLabel, section.sectionName, section.sectionPath))
                }
                sectionItems
            } else {

                val sectionLabel = SearchAdapter.ITEM_TYPE.LIST_ITEM_TYPE_SECTION.name
                val labels = SearchAdapter.ITEM_TYPE.LIST_ITEM_TYPE_INDEX.name
                val sectionItems: MutableList<SearchResultItem> =
                        ArrayList(sections.size + serverItems.size + 2)

                sectionItems.add(SearchResultLabel(labels, "Sections"))
                for (section in sections) {
                    sectionItems.add(SearchResultSection(sectionLabel, section.sectionName, section.sectionPath))
                }
                sectionItems.add(SearchResultLabel(labels, "Articles"))
                sectionItems.addAll(serverItems)
                sectionItems
            }
        } else {
            result.items?.filterNotNull() ?: emptyList()
        }
        SearchResult(total = result.total, items = items)
    }
}
