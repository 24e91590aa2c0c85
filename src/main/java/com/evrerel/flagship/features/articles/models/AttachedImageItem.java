package com.evrerel.flagship.features.articles.models;

/**
 * An image attached to an article (a gallery member), with its title and blurb as plain text.
 */
public class AttachedImageItem extends MediaItem {
  public String title;
  public String blurb;

  public String getTitle() {
    return title;
  }

  public void setTitle(final String title) {
    this.title = title;
  }

  public String getBlurb() {
    return blurb;
  }

  public void setBlurb(final String blurb) {
    this.blurb = blurb;
  }
}
