/*
 * Builds a pull-quote model from a parsed pull quote: placement goes to the constructor, then
 * header flag, attribution and content are copied.
 */
package com.evrerel.flagship.json.mapper

import com.evrerel.flagship.features.articles.models.PullQuoteItem
import com.evrerel.flagship.json.PullQuote

object PullQuoteMapper {
  @JvmStatic
  fun getPullQuote(entity: PullQuote): PullQuoteItem {
    val item = PullQuoteItem(entity.placement)
    item.isHeader = entity.isHeader
    item.attribution = entity.attribution
    item.content = entity.content
    return item
  }
}
