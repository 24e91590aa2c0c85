/*
 * Loads a WebViewModel's URL into the row's WebView; items of any other type leave the view
 * unchanged.
 */
package com.evrerel.flagship.features.articles.recycler.holders

import android.view.View
import android.webkit.WebView
import com.evrerel.flagship.features.articles.models.WebViewModel
import com.evrerel.flagship.features.articles.recycler.AdapterHelper
import com.evrerel.flagship.features.articles.recycler.ArticleContentHolder
import com.lorvalor.android.articles.R

class WebViewHolder(itemView: View) : ArticleContentHolder(itemView) {
  /**
   * Null when the layout has no content_webview, and bind then does nothing.
   */
  var webView: WebView? = itemView.findViewById(R.id.content_webview)

  override fun bind(item: Any?, position: Int, helper: AdapterHelper?) {
    if (item is WebViewModel) {
      webView?.let {
        it.loadUrl(item.url)
      }
    }
  }

}
