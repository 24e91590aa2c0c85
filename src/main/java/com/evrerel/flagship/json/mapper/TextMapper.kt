/*
 * Converts parsed text-like entries (kicker, sanitized HTML, list and title) into article models,
 * with one stateless method for each. Every method creates a fresh model and copies the header
 * flag and content. The kicker method also copies story type and MIME. The text and list methods
 * copy MIME and pass the sub-type through a setter. The title method copies nothing more.
 */
package com.evrerel.flagship.json.mapper

import com.evrerel.flagship.features.articles.models.KickerModel
import com.evrerel.flagship.features.articles.models.TextItem
import com.evrerel.flagship.features.articles.models.TextList
import com.evrerel.flagship.features.articles.models.TitleModel
import com.evrerel.flagship.json.KickerItem
import com.evrerel.flagship.json.ListItem
import com.evrerel.flagship.json.SanatizedHtmlItem
import com.evrerel.flagship.json.TitleItem

object TextMapper {
  @JvmStatic
  fun getKickerModel(entity: KickerItem): KickerModel {
    val item = KickerModel()
    item.isHeader = entity.isHeader
    item.content = entity.content
    item.storyType = entity.storyType
    item.mime = entity.mime
    return item
  }

  @JvmStatic
  fun getText(entity: SanatizedHtmlItem): TextItem {
    val item = TextItem()
    item.isHeader = entity.isHeader
    item.content = entity.content
    item.mime = entity.mime
    item.setSubType(entity.subType)
    return item
  }

  @JvmStatic
  fun getTextList(entity: ListItem): TextList {
    val item = TextList()
    item.isHeader = entity.isHeader
    item.content = entity.content
    item.setSubType(entity.subType)
    item.mime = entity.mime
    return item
  }

  @JvmStatic
  fun getTitleModel(entity: TitleItem): TitleModel {
    val item = TitleModel()
    item.isHeader = entity.isHeader
    item.content = entity.content
    return item
  }
}
