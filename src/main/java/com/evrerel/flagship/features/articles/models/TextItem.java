package com.evrerel.flagship.features.articles.models;

/**
 * A paragraph of article text; mime tells plain text from HTML and subType names the block style.
 */
public class TextItem extends ArticleModelItem {
  public String content;
  public String mime;
  public String subType;

  public String getContent() {
    return content;
  }

  public void setContent(final String content) {
    this.content = content;
  }

  public String getMime() {
    return mime;
  }

  public void setMime(final String mime) {
    this.mime = mime;
  }

  public String getSubType() {
    return subType;
  }

  public void setSubType(final String subType) {
    this.subType = subType;
  }
}
