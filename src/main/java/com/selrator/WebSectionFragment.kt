/*
 * Shows a web page inside a section fragment: the URL and section name come from fragment
 * arguments set by withUrlAndName before the fragment is shown. onCreateView inflates the layout,
 * wires pull-to-refresh to reload the page and then hands the WebView to onWebViewReady, which
 * configures it and loads the URL. Page progress from the chrome client drives the progress bar
 * and ends the refresh spinner. The chrome client also shows fullscreen custom views over the
 * activity's decor view and restores the previous UI flags when they are hidden.
 */
package com.selrator

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.selrator.maincontroller.R
import com.evrerel.flagship.features.sections.BaseSectionFragment
import com.evrerel.flagship.features.sections.model.Tracking

/**
 * Remote sections.
 */
open class WebSectionFragment : BaseSectionFragment() {

    /**
     * Assigned in onCreateView; reading any of these earlier throws
     * UninitializedPropertyAccessException.
     */
    open lateinit var webView: WebView
    open lateinit var pullToRefreshView: SwipeRefreshLayout
    open lateinit var progressBar: ProgressBar

    open fun createWebChromeClient(): WebChromeClient {
        return object : WebChromeClient() {

            /**
             * Holds the state saved in onShowCustomView so onHideCustomView can undo it.
             */
            var customView: View? = null
            var customViewCallback: CustomViewCallback? = null
            var originalSystemUiVisibility = 0
            var originalOrientation = 0

            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                // Forwards page progress, 0 to 100, to the fragment's onProgressChanged.
                this@WebSectionFragment.onProgressChanged(newProgress)
            }

            override fun onShowCustomView(view: View, callback: CustomViewCallback) {
                super.onShowCustomView(view, callback)
                customView = view
                activity?.apply {
                    // The UI flags and orientation are saved before going fullscreen so they can
                    // be restored; nothing happens when the fragment has no activity.
                    originalSystemUiVisibility = window.decorView.systemUiVisibility
                    originalOrientation = requestedOrientation
                    customViewCallback = callback
                    (window.decorView as FrameLayout).addView(customView,
                            FrameLayout.LayoutParams(-1, -1))
                    // The custom view was added over the whole decor view with -1, MATCH_PARENT,
                    // for both sizes; these flags then hide the status and navigation bars in
                    // immersive mode.
                    window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION //hide navigation bar
                            or View.SYSTEM_UI_FLAG_FULLSCREEN
                            or View.SYSTEM_UI_FLAG_IMMERSIVE)
                }
            }

            override fun onHideCustomView() {
                super.onHideCustomView()
                activity?.apply {
                    (window.decorView as FrameLayout).removeView(customView)
                    customView = null
                    window.decorView.systemUiVisibility = originalSystemUiVisibility 
                    requestedOrientation = originalOrientation
                    // WebView is told the custom view is gone only after the saved UI state is
                    // restored; clearing the callback keeps it to one call per show.
                    customViewCallback?.onCustomViewHidden()
                    customViewCallback = null
                }
            }
        }
    }

    override fun getSectionName(): String {
        // Empty when there are no arguments or no ARG_NAME.
        return arguments?.getString("ARG_NAME") ?: ""
    }

    override fun getAdKey(): String? {
        return null
    }

    override fun getTracking(): Tracking? {
        return null
    }

    override fun scrollToTop() {
    }

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_web_section, container, false)

        progressBar = view.findViewById(R.id.progressBar)
        progressBar.progress = 0

        pullToRefreshView = view.findViewById(R.id.pullToRefreshView)
        pullToRefreshView.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                webView.reload()
                // Reload, then clear the spinner after 10 s in case progress never reaches 100.
                webView.postDelayed(Runnable { pullToRefreshView.isRefreshing = false }, 10000L)
            }
        })

        webView = view.findViewById(R.id.web_view)
        // The field is assigned before onWebViewReady, so overrides can use either the field or
        // the parameter.
        onWebViewReady(view, webView)

        return view
    }



    /**
     * For example, 40 shows the bar at 40, and 100 hides it and stops the pull-to-refresh spinner.
     */
    open fun onProgressChanged(newProgress: Int) {
        progressBar.progress = newProgress

        if (newProgress == 100) {
            progressBar.visibility = View.GONE
            pullToRefreshView.isRefreshing = false
        } else {
            progressBar.visibility = View.VISIBLE
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    open fun onWebViewReady(view: View, webView: WebView) {

        webView.webChromeClient = createWebChromeClient()
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        webView.webViewClient = WebViewClient()

        webView.settings.apply {
            javaScriptEnabled = true
            allowContentAccess = true
            setAppCacheEnabled(true)
            domStorageEnabled = true
            loadWithOverviewMode = true
            useWideViewPort = true
        }

        // Falls back to an empty string when ARG_URL is missing.
        val url = arguments?.getString("ARG_URL") ?: ""
        webView.loadUrl(url)
    }

    fun withUrlAndName(url: String?, name: String?): WebSectionFragment {
        // Reuses any existing arguments, so other keys are kept, and returns this for chaining.
        arguments = arguments ?: Bundle()
        arguments?.putString("ARG_URL", url)
        arguments?.putString("ARG_NAME", name)
        return this
    }

}
