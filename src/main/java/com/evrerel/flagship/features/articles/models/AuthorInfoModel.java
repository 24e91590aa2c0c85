/*
 * Article body block that carries only an author biography string.
 */
package com.evrerel.flagship.features.articles.models;

public class AuthorInfoModel extends ArticleModelItem {
  public String bio;
  public String getBio() {
    return bio;
  }

  public void setBio(final String bio) {
    this.bio = bio;
  }
}
