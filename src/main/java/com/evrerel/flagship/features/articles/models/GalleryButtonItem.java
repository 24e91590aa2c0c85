package com.evrerel.flagship.features.articles.models;

/**
 * Gallery button item holding the gallery and the number of its hidden photos.
 */
public class GalleryButtonItem extends ArticleModelItem {
  /**
   * The count is fixed at construction. It is not recomputed if the gallery's images list changes
   * later.
   */
  public final GalleryParentItem item;
  public final int hiddenPhotosCount;

  public GalleryButtonItem(GalleryParentItem item, int hiddenPhotosCount) {
    this.item = item;
    this.hiddenPhotosCount = hiddenPhotosCount;
  }

  public int getHiddenPhotosCount() {
    return hiddenPhotosCount;
  }

  public GalleryParentItem getItem() {
    return item;
  }
}
