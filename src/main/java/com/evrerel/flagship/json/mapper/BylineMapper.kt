/*
 * Copies the header flag and content of a parsed byline entry into a new article byline model.
 */
package com.evrerel.flagship.json.mapper

import com.evrerel.flagship.features.articles.models.BylineModel
import com.evrerel.flagship.json.BylineItem

object BylineMapper {
  @JvmStatic
  fun getByline(entity: BylineItem): BylineModel {
    val item = BylineModel()
    item.isHeader = entity.isHeader
    item.content = entity.content
    return item
  }
}
