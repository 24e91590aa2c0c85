/*
 * A search row for a matched section: contentType holds the section item type, headline the
 * section name, and bundleName the section path, which getUrl returns and onItemClicked opens.
 */
package com.selrator.search

import com.evrerel.flagship.content.search.SearchResultItem

data class SearchResultSection(override val contentType: String,
                               override val headline: String,
                               val bundleName: String) : SearchResultItem {

    override val displayDateTime: Long? = null
    override val accessLevel: String? = null
    override val url: String? = null
    override val blurb: String? = null
    override val byLine: String? = null
    override val thumbUrl: String? = null

    override fun getUrl(searchId: String?): String? {
        return bundleName
    }

}
