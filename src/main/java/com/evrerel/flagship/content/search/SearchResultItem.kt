/*
 * The values a search result exposes, each one nullable, plus a URL that getUrl gives for a host.
 */
package com.evrerel.flagship.content.search

interface SearchResultItem {

    val accessLevel: String?

    val blurb: String?

    val byLine: String?

    val contentType: String?

    val displayDateTime: Long?

    val headline: String?

    val thumbUrl: String?

    val url: String?

    fun getUrl(host: String?): String?

}
