/*
 * A header row in search results carrying only a type and a title; it has no URL, and
 * onItemClicked returns without acting on it.
 */
package com.selrator.search

import com.evrerel.flagship.content.search.SearchResultItem

data class SearchResultLabel(override val contentType: String,
                             override val headline: String) : SearchResultItem {

    override val displayDateTime: Long? = null
    override val accessLevel: String? = null
    override val url: String? = null
    override val blurb: String? = null
    override val byLine: String? = null
    override val thumbUrl: String? = null

    override fun getUrl(searchId: String?): String? = null

}
