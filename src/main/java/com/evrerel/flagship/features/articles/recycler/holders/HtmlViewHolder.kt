/*
 * Renders an HtmlModel's markup in a WebView by putting it into the container.html asset template
 * and loading the page with the article's content URL as base. The template is read once per
 * holder, when the holder is created. Each bind fills the {content} placeholder and also writes
 * the page to web.html in the cache directory. A nested WebViewClient reloads the page once after
 * the first load finishes, guarded by a flag on the holder.
 */
package com.evrerel.flagship.features.articles.recycler.holders

import android.annotation.SuppressLint
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import com.evrerel.flagship.features.articles.models.HtmlModel
import com.evrerel.flagship.features.articles.recycler.AdapterHelper
import com.evrerel.flagship.features.articles.recycler.ArticleContentHolder
import com.evrerel.flagship.json.NativeArticle
import com.lorvalor.android.articles.R
import java.io.File

@SuppressLint("SetJavaScriptEnabled")
class HtmlViewHolder(itemView: View) : ArticleContentHolder(itemView) {

  val TAG = "HtmlViewHolder"
  val wrapperLayout: ViewGroup = itemView.findViewById(R.id.content_wrapper_layout)
  var webview: WebView? = null
  var reloaded: Boolean = false

  init {
    // JavaScript, file access and the custom client are set up before any page loads, so
    // onPageFinished reaches this holder.
    webview = itemView.findViewById(R.id.content_webview)
    webview?.let {
      it.settings.javaScriptEnabled = true
      it.settings.allowFileAccess = true
      it.webViewClient = ArticleWebViewClient()

    }
  }


  val containerHtml = itemView.context.assets.open("container.html")
      .bufferedReader().use { reader -> reader.readText() }

  @SuppressLint("SetJavaScriptEnabled")
  override fun bind(item: Any?, position: Int, helper: AdapterHelper?) {
    if (item is HtmlModel) {
      var content = containerHtml
      // Only the literal {content} token is replaced, and every occurrence of it receives the
      // item's markup.
      content = content.replace("{content}", item.content)
      val file = File(itemView.context.cacheDir, "web.html")
      file.bufferedWriter().use { fos ->
        fos.write(content)
      }
      // The base URL lets relative links and resources in the markup resolve against the article's
      // page.
      val baseUrl = ((helper?.article?.source) as NativeArticle).contentUrl
      if (!TextUtils.isEmpty(baseUrl)) {
        webview?.loadDataWithBaseURL(baseUrl, content, "text/html", "UTF-8", null)
      } else {
        Log.d(TAG, "URL is null or empty")
      }

    }
  }

  inner class ArticleWebViewClient : WebViewClient() {

    override fun onPageFinished(view: WebView?, url: String?) {
      // Reload the page once after it first finishes loading
      if (!reloaded) {
        // The flag is set before reloading, so the reload's own onPageFinished does not reload
        // again; it is never cleared, so only the first finished load of this holder reloads.
        reloaded = true
        webview?.reload()
      }
      super.onPageFinished(view, url)
    }
  }
}
