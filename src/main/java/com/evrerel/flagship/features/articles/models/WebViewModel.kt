/*
 * Article content item identified only by a URL string.
 */
package com.evrerel.flagship.features.articles.models

data class WebViewModel(val url: String) : ArticleModelItem()
