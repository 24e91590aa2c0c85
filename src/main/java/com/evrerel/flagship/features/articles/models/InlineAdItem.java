/*
 * Article body item wrapping one AdViewInfo, which getAdViewInfo returns from the field named
 * adKey.
 */
package com.evrerel.flagship.features.articles.models;

import com.evrerel.flagship.features.articles.AdViewInfo;

public class InlineAdItem extends ArticleModelItem {
  public AdViewInfo adKey;

  public InlineAdItem(AdViewInfo adKey) {
    this.adKey = adKey;
  }

  public AdViewInfo getAdViewInfo() {
    return adKey;
  }
}
