/*
 * Article content item that carries its HTML content as a single string.
 */
package com.evrerel.flagship.features.articles.models

data class HtmlModel(val content: String): ArticleModelItem()
