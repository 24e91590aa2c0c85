/*
 * Quote block shaped like PullQuoteItem, with an extra subType string.
 */
package com.evrerel.flagship.features.articles.models;

import com.evrerel.flagship.features.articles.Utils;

public class QuoteItem extends ArticleModelItem {
  public int floatPosition;
  public String attribution;
  public String content;
  /**
   * Free-form text; nothing here checks it against a set of known values.
   */
  public String subType;

  public QuoteItem(final String floatPosition) {
    // The position text goes through the same Utils.floatPositionToIntValue conversion as pull
    // quotes. The int result is reachable only through the public field, because no accessor is
    // defined.
    this.floatPosition = Utils.floatPositionToIntValue(floatPosition);
  }

  public String getAttribution() {
    return attribution;
  }

  public String getContent() {
    return content;
  }

  public void setAttribution(final String attribution) {
    this.attribution = attribution;
  }

  public void setContent(final String content) {
    this.content = content;
  }

  public String getSubType() {
    return subType;
  }

  public void setSubType(final String subType) {
    this.subType = subType;
  }
}
