/*
 * Extends AttachedImageItem with one string that links the image back to its gallery, read and
 * written without checks.
 */
package com.evrerel.flagship.features.articles.models;

public class GalleryChildItem extends AttachedImageItem {
  /**
   * URL of the parent gallery content.
   */
  public String parentContentUrl;

  public String getParentContentUrl() {
    return parentContentUrl;
  }

  public void setParentContentUrl(String parentContentUrl) {
    this.parentContentUrl = parentContentUrl;
  }

}
