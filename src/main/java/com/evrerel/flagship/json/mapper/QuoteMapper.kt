/*
 * Builds a quote model from a parsed quote: placement goes to the constructor, then header flag,
 * attribution, content and sub-type are copied.
 */
package com.evrerel.flagship.json.mapper

import com.evrerel.flagship.features.articles.models.QuoteItem
import com.evrerel.flagship.json.Quote

object QuoteMapper {
  @JvmStatic
  fun getQuote(entity: Quote): QuoteItem {
    val item = QuoteItem(entity.placement)
    item.isHeader = entity.isHeader
    item.attribution = entity.attribution
    item.content = entity.content
    item.setSubType(entity.subType)
    return item
  }
}
