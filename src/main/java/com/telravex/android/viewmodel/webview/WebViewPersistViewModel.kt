/*
 * Keeps a FrameLayout in a ViewModel, which outlives configuration changes; destroyWebView
 * destroys the WebView tagged "WebViewTag" inside it and drops the reference.
 */
package com.telravex.android.viewmodel.webview

import android.webkit.WebView
import android.widget.FrameLayout

import androidx.lifecycle.ViewModel

class WebViewPersistViewModel : ViewModel() {
    private var container: FrameLayout? = null

    companion object

    fun saveWebViewContainer(view: FrameLayout) {
        container = view
    }

    fun destroyWebView() {
        container?.findViewWithTag<WebView>("WebViewTag")?.destroy()
        // After this, getWebViewContainer returns null until a new save.
        container = null
    }

    fun getWebViewContainer(): FrameLayout? {
        return container
    }
}
