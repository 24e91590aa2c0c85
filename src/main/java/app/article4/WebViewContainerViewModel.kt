/*
 * Keeps a reference to a WebView's host layout; clearWebView destroys the WebView tagged
 * "WebViewTag" and drops the reference.
 */
package app.article4

import android.webkit.WebView
import android.widget.FrameLayout
import androidx.lifecycle.ViewModel

class WebViewContainerViewModel : ViewModel() {
    var container: FrameLayout? = null

    fun clearWebView() {
        // findViewWithTag checks the container and its descendants. If nothing has the tag,
        // nothing is destroyed, but the reference is still cleared.
        container?.findViewWithTag<WebView>("WebViewTag")?.destroy()
        container = null
    }
}
