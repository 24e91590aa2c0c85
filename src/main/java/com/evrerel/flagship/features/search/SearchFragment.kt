/*
 * Shows search results for a query in a nested list and fetches them page by page through the
 * search manager that the host activity supplies. The host must implement SearchManagerProvider,
 * which onAttach enforces. onCreate restores the base URL, query and search id from saved state.
 * onViewCreated builds the adapter and starts the first page. After that, newQuery and the
 * adapter's load-more callback both go through doSearch. doSearch keeps at most one RxJava
 * subscription open and feeds each result, and any empty or error message, into the shared
 * SearchAdapter on the main thread.
 */
package com.evrerel.flagship.features.search

import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.selrator.search.SearchManagerImpl
import com.evrerel.flagship.content.search.SearchResult
import com.evrerel.flagship.content.search.SearchResultItem
import com.evrerel.flagship.features.nightmode.NightModeManager
import com.evrerel.view.nested.NestedAdapter
import com.evrerel.view.nested.NestedListView
import com.evrerel.view.nested.OnItemClickListener
import com.lorvalor.android.search.R
import com.lorvalor.android.volley.toolbox.ImageLoaderProvider
import rx.Subscriber
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers

class SearchFragment : Fragment() {

    /**
     * Set by createFragment or restored in onCreate from the saved bundle; as a lateinit it throws
     * if read before either has run.
     */
    lateinit var baseUrl: String

    lateinit var query: String

    /**
     * May be null; it is passed to SearchResultItem.getUrl when an item is clicked, and saved and
     * restored with the other state.
     */
    private var searchId: String? = null

    /**
     * Handed to the search manager on item click; onPause hides it if it is still showing.
     */
    private lateinit var loadingCurtain: View


    private lateinit var resultsAdapter: SearchAdapter


    lateinit var nightModeManager: NightModeManager
    /**
     * Holds the running request so that a new doSearch or onDestroyView can cancel it first.
     */
    private var searchSubscription: Subscription? = null

    /**
     * Asks for count results starting at offset, keeps only the first emission and removes null
     * items. onNext passes the result to updateData, onCompleted then shows the no-results message
     * if the adapter holds no items, and onError shows the network error message.
     */
    fun doSearch(offset: Long, count: Int) {
        // An empty query shows the no-results message at once, but the request below is still
        // sent.
        if (TextUtils.isEmpty(query)) {
            val resources = context?.resources
            resultsAdapter._message = resources?.getString(R.string.search_no_results_msg)
            resultsAdapter.notifyDataSetChanged()
        }
        // Cancelling the earlier request here means only the latest search can write into the
        // adapter.
        if (searchSubscription?.isUnsubscribed == false) {
            searchSubscription?.unsubscribe()
        }
        val searchManager = (activity as SearchManagerProvider).getSearchManager() as SearchManagerImpl
        // Because of take(1), onCompleted fires right after the single onNext, so the item check
        // there sees the data that updateData just applied.
        searchSubscription = searchManager.doSearch(baseUrl, query, offset, count)
            .take(1)
            // drop null entries from the result items
            .map { result ->
                result.copy(result.total, result.items?.filterNotNull())
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Subscriber<SearchResult>() {
                override fun onCompleted() {
                    Log.d(DTAG, "search done: \"" + query + "\"")
                    with(resultsAdapter) {
                        // Reads the adapter's item list after updateData has run, so the message
                        // depends on what the adapter holds, not only on this page.
                        if (_items.size == 0) {
                            _message = context.resources.getString(R.string.search_no_results_msg)
                        } else {
                            _message = null
                        }
                        hasCompletedSearch = true
                        notifyDataSetChanged()
                    }
                }

                override fun onError(e: Throwable) {
                    Log.e(DTAG, "unable to get search results for query: \"" + query + "\"", e)
                    with(resultsAdapter) {
                        _message = this@SearchFragment.resources.getString(R.string.search_network_error_msg)
                        notifyDataSetChanged()
                    }
                }

                override fun onNext(result: SearchResult) {
                    resultsAdapter.updateData(result)
                }
            })
    }


    fun getQueryString(): CharSequence {
        return query
    }

    /**
     * A null query is ignored. Otherwise the adapter's items, message and completion flag are
     * reset before the first page is requested: offset 0, STEP (40) results.
     */
    fun newQuery(newQueryString: String?) {
        if (newQueryString == null) {
            return
        }
        query = newQueryString
        resultsAdapter._items.clear()
        resultsAdapter._message = null
        resultsAdapter.hasCompletedSearch = false
        resultsAdapter.notifyDataSetChanged()
        doSearch(0, STEP)
    }

    override fun onAttach(context: Context) {
        // Checked before super so that the SearchManagerProvider casts in doSearch, onResume and
        // the click listener cannot fail.
        require(context is SearchManagerProvider) { "activity of type " + SearchManagerProvider::class.java.name + " is expected" }
        super.onAttach(context)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        resultsAdapter.notifyDataSetChanged()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) {
            baseUrl = savedInstanceState.getString(BASE_URL_KEY) ?: ""
            query = savedInstanceState.getString(QUERY_STRING_KEY) ?: ""
            searchId = savedInstanceState.getString(SEARCH_ID_KEY)
        }
        // onViewCreated reads this manager's immediateNightModeStatus to pick the list's
        // background color.
        nightModeManager = NightModeManager(this.context!!)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.activity_search, container, false)

    /**
     * Ends the pending search so its callbacks no longer reach the adapter once the view is gone.
     */
    override fun onDestroyView() {
        if (searchSubscription?.isUnsubscribed == false) {
            searchSubscription?.unsubscribe()
        }
        searchSubscription = null
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()
        if (loadingCurtain.visibility == View.VISIBLE) {
            loadingCurtain.visibility = View.GONE
        }
    }

    override fun onResume() {
        super.onResume()
        (((activity as SearchManagerProvider).getSearchManager()) as SearchManagerImpl).onSearchResume()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putString(BASE_URL_KEY, baseUrl)
        outState.putString(QUERY_STRING_KEY, query)
        outState.putString(SEARCH_ID_KEY, searchId)
        super.onSaveInstanceState(outState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val resultsList = view.findViewById<NestedListView>(R.id.search_results)
        loadingCurtain = view.findViewById(R.id.loading_curtain)


        // A fresh adapter is built on each view creation, and doSearch at the end reloads from
        // offset 0.
        val imageLoader = (activity as ImageLoaderProvider).getImageLoader()
        resultsAdapter = SearchAdapter(requireContext(), imageLoader)


        resultsList?.run {
            itemClickListener = (object : OnItemClickListener {
                override fun onItemClick(parent: NestedListView, itemView: View, position: Int) {
                    val adapter = parent.adapter
                    if (adapter is NestedAdapter) {
                        val result = adapter.baseAdapter?.getItem(position) as? SearchResultItem
                        // Opens an item only when the base adapter returns a SearchResultItem
                        // whose URL, built with searchId, is non-empty; otherwise a toast is
                        // shown.
                        if (result != null && !TextUtils.isEmpty(result.getUrl(searchId))) {
                            val searchManager =
                                (activity as SearchManagerProvider).getSearchManager() as SearchManagerImpl
                            searchManager.onItemClicked(
                                activity!!,
                                loadingCurtain, result
                            )
                        } else
                            Toast.makeText(activity, "Something went wrong, please try later!", Toast.LENGTH_SHORT).show()
                    }
                }
            })
            setAdapter(NestedAdapter(resultsAdapter))
            val color = ContextCompat.getColor(activity!!, R.color.search_divider_color)
            addItemDecoration(DividerDecoration(color))
            val parent = parent
            if (parent != null) {
                if (this@SearchFragment.resources != null) {
                    parent as ViewGroup
                    parent.setBackgroundColor(
                        if (nightModeManager.immediateNightModeStatus)
                            ContextCompat.getColor(activity!!, R.color.search_background_black)
                        else
                            ContextCompat.getColor(activity!!, R.color.search_section_front_background)
                    )
                }
            }
        }


        // Routes the adapter's paging requests to doSearch, which cancels any request still
        // running before it starts the new one.
        resultsAdapter.loadMore = object : SearchAdapter.LoadMore {
            override fun onLoadMore(offset: Long, count: Int) = doSearch(offset, count)
        }
        doSearch(0L, STEP)
    }

    companion object {

        /** Results asked for per page. */
        const val STEP = 40

        val FRAGMENT_TAG = SearchFragment::class.java.name + ".fragmentTag"

        private val DTAG = "SearchFragment"

        private const val BASE_URL_KEY = "BaseUrl"

        private const val QUERY_STRING_KEY = "QueryString"

        private const val SEARCH_ID_KEY = "SearchId"

        /**
         * Sets the fields directly, so a recreated fragment gets them back only through
         * onSaveInstanceState and onCreate.
         */
        fun createFragment(url: String, query: String, searchId: String?): SearchFragment {
            val fragment = SearchFragment()
            fragment.baseUrl = url
            fragment.query = query
            fragment.searchId = searchId
            return fragment
        }
    }
}
