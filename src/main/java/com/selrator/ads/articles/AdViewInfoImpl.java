/*
 * Holds one article ad slot's position, unit-key suffix, custom targeting map and content URL, all
 * final; AdBigBoxView.bind casts to this type to read them. Both constructors store the map
 * reference as given.
 */
package com.selrator.ads.articles;

import com.evrerel.flagship.features.articles.AdViewInfo;

import java.util.Map;

public class AdViewInfoImpl implements AdViewInfo {

  public final int adPos;
  public final String adKey;
  public final Map<String, String> adTargetsMap;
  public final String contentUrl;
  public final int type;

  public AdViewInfoImpl(int adPos, String adKey, Map<String, String> adTargetsMap, String contentUrl) {
    // The four-argument form always reports the ordinal of AdType.INLINE; the five-argument form
    // takes any raw value.
    this.type = AdViewInfo.AdType.INLINE.ordinal();
    this.adPos = adPos;
    this.adKey = adKey;
    this.adTargetsMap = adTargetsMap;
    this.contentUrl = contentUrl;
  }

  public AdViewInfoImpl(int adPos, String adKey, Map<String, String> adTargetsMap, String contentUrl, int type) {
    this.adPos = adPos;
    this.adKey = adKey;
    this.adTargetsMap = adTargetsMap;
    this.contentUrl = contentUrl;
    this.type = type;
  }

  @Override public int getType() {
    return this.type;
  }
}
