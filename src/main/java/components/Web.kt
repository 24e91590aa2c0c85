package components

import android.annotation.SuppressLint
import android.webkit.WebViewClient
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.viewinterop.AndroidView
import coil3.compose.AsyncImage
import android.webkit.WebView as AndroidWebView

/** A web page filling the space, loaded from [url]. */
@SuppressLint("SetJavaScriptEnabled")
@Composable
fun WebView(url: String, modifier: Modifier = Modifier) {
    AndroidView(
        factory = { context ->
            AndroidWebView(context).apply {
                webViewClient = WebViewClient()
                settings.javaScriptEnabled = true
            }
        },
        update = { view -> if (view.url != url) view.loadUrl(url) },
        modifier = modifier.fillMaxSize(),
    )
}

/** An embed (a post, a video player ...) given as HTML, resolved against [baseUrl]. */
@SuppressLint("SetJavaScriptEnabled")
@Composable
fun EmbeddedHtml(html: String, modifier: Modifier = Modifier, baseUrl: String? = null) {
    AndroidView(
        factory = { context ->
            AndroidWebView(context).apply {
                webViewClient = WebViewClient()
                settings.javaScriptEnabled = true
            }
        },
        update = { view -> view.loadDataWithBaseURL(baseUrl, html, "text/html", "utf-8", null) },
        modifier = modifier.fillMaxWidth(),
    )
}
