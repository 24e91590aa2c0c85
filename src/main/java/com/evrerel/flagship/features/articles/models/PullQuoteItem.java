/*
 * Pull-quote block holding content, an attribution and a float position.
 */
package com.evrerel.flagship.features.articles.models;

import com.evrerel.flagship.features.articles.Utils;

public class PullQuoteItem extends ArticleModelItem {
  public int floatPosition;
  public String attribution;
  public String content;

  public PullQuoteItem(final String floatPosition) {
    // The position text is converted once, by Utils.floatPositionToIntValue. The class has no
    // getter or setter for the resulting int, so it is read through the public field.
    this.floatPosition = Utils.floatPositionToIntValue(floatPosition);
  }

  public String getAttribution() {
    return attribution;
  }

  public String getContent() {
    return content;
  }

  public void setAttribution(String attribution) {
    this.attribution = attribution;
  }

  public void setContent(String content) {
    this.content = content;
  }
}
