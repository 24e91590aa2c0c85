/*
 * Builds a new date model from a parsed date entry, copying only its content.
 */
package com.evrerel.flagship.json.mapper

import com.evrerel.flagship.features.articles.models.DateModel
import com.evrerel.flagship.json.DateItem

object DateMapper {
  @JvmStatic
  fun getDate(entity: DateItem): DateModel {
    val item = DateModel()
    item.content = entity.content
    return item
  }
}
