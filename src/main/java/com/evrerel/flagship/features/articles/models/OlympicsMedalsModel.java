/*
 * Article body block holding a title, link text, a link URL and an array of CountryMedalItem rows.
 */
package com.evrerel.flagship.features.articles.models;

import com.evrerel.flagship.json.CountryMedalItem;

public class OlympicsMedalsModel extends ArticleModelItem {
  public String link;
  public String linkURL;
  public String title;
  /**
   * The array is stored and returned as is, so edits made through getData change this model. It
   * stays null until setData is called.
   */
  public CountryMedalItem[] data;

  public CountryMedalItem[] getData() {
    return data;
  }

  public String getLink() {
    return link;
  }

  public String getLinkURL() {
    return linkURL;
  }

  public String getTitle() {
    return title;
  }

  public void setData(CountryMedalItem[] data) {
    this.data = data;
  }

  public void setLink(String link) {
    this.link = link;
  }

  public void setLinkURL(String linkURL) {
    this.linkURL = linkURL;
  }

  public void setTitle(String title) {
    this.title = title;
  }
}
