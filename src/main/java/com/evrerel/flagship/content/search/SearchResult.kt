/*
 * Search response in which total is stored apart from items, and items may be null rather than
 * empty.
 */
package com.evrerel.flagship.content.search

data class SearchResult(val total: Int, val items: List<SearchResultItem>?)
