package com.evrerel.flagship.features.articles.models;

/**
 * A saved or read article as the saved-articles and reading-history lists show it. type is 0 for
 * an entry with an image and 1 for one without.
 */
public class UserArticleStatus {

  public enum Type {
    FAVORITE,
    READING_HISTORY
  }

  public String id;
  public String articleUrl;
  public String headline;
  public String byLine;
  public String timeStamp;
  public String summary;
  public String imageUrl;
  public int type;
  /** When the reader saved it, and which list it is on. */
  public java.util.Date activityDate;
  public Type userStatusType;

  public String getId() {
    return id;
  }

  public void setId(final String id) {
    this.id = id;
  }

  public String getArticleUrl() {
    return articleUrl;
  }

  public void setArticleUrl(final String articleUrl) {
    this.articleUrl = articleUrl;
  }

  public String getHeadline() {
    return headline;
  }

  public void setHeadline(final String headline) {
    this.headline = headline;
  }

  public String getByLine() {
    return byLine;
  }

  public void setByLine(final String byLine) {
    this.byLine = byLine;
  }

  public String getTimeStamp() {
    return timeStamp;
  }

  public void setTimeStamp(final String timeStamp) {
    this.timeStamp = timeStamp;
  }

  public String getSummary() {
    return summary;
  }

  public void setSummary(final String summary) {
    this.summary = summary;
  }

  public String getImageUrl() {
    return imageUrl;
  }

  public void setImageUrl(final String imageUrl) {
    this.imageUrl = imageUrl;
  }

  public int getType() {
    return type;
  }

  public void setType(final int type) {
    this.type = type;
  }
}
