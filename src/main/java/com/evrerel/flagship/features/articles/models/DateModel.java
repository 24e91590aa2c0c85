/*
 * Article body block holding a nullable Long content value and a mime string, both stored and
 * returned without conversion.
 */
package com.evrerel.flagship.features.articles.models;

public class DateModel extends ArticleModelItem {
  public Long content;
  public String mime;

  public Long getContent() {
    return content;
  }

  public void setContent(final Long content) {
    this.content = content;
  }

  public String getMime() {
    return mime;
  }

  public void setMime(final String mime) {
    this.mime = mime;
  }
}
