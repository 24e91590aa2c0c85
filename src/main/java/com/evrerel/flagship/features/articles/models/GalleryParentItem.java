/*
 * Media item for a gallery, holding a title, its child images and an open flag.
 */
package com.evrerel.flagship.features.articles.models;

import java.util.List;

public class GalleryParentItem extends MediaItem {
  public List<GalleryChildItem> images;
  /**
   * Starts false, and only setIsOpen changes it.
   */
  public boolean isOpen;
  public String title;

  public List<GalleryChildItem> getImages() {
    return images;
  }

  /**
   * Keeps the given list object itself, not a copy.
   */
  public void setImages(List<GalleryChildItem> images) {
    this.images = images;
  }

  public String getTitle() {
    return title;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public boolean isOpen() {
    return isOpen;
  }

  public void setIsOpen(boolean isOpen) {
    this.isOpen = isOpen;
  }
}
