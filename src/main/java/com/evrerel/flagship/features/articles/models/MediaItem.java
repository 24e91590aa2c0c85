/*
 * Shared base for media blocks in an article body. It holds a surface URL, image dimensions, a
 * type string, a caption, a link, a float position, a width factor, a title-visibility flag and an
 * untyped source object. PlayableMediaItem, GalleryParentItem and ArWikitudeModelItem build on
 * these fields.
 */
package com.evrerel.flagship.features.articles.models;

public class MediaItem extends ArticleModelItem {
  public String surfaceUrl;
  /**
   * The dimensions are boxed, so either one can be null and must be checked before unboxing.
   * floatPosition and widthFactor are primitives that default to 0.
   */
  public Integer imageHeight;
  public Integer imageWidth;
  public String type;
  public String imageCaption;
  public String linkUrl;
  public int floatPosition;
  public int widthFactor;
  /**
   * Titles show by default; only setShouldShowTitle can turn this off.
   */
  public boolean shouldShowTitle = true;
  /**
   * Declared as Object, so readers must cast it.
   */
  public Object source;

  public int getFloatPosition() {
    return floatPosition;
  }

  public String getImageCaption(){
    return imageCaption;
  }

  public Integer getImageHeight() {
    return imageHeight;
  }

  public Integer getImageWidth() {
    return imageWidth;
  }

  public String getLinkUrl() {
    return linkUrl;
  }

  public Object getSource() {
    return source;
  }

  public String getSurfaceUrl() {
    return surfaceUrl;
  }

  public String getType() {
    return type;
  }

  public int getWidthFactor() {
    return widthFactor;
  }

  public void setFloatPosition(int floatPosition) {
    this.floatPosition = floatPosition;
  }

  public void setImageCaption(String imageCaption) {
    this.imageCaption = imageCaption;
  }

  public void setImageHeight(Integer imageHeight) {
    this.imageHeight = imageHeight;
  }

  public void setImageWidth(Integer imageWidth) {
    this.imageWidth = imageWidth;
  }

  public void setLinkUrl(String linkUrl) {
    this.linkUrl = linkUrl;
  }

  public void setShouldShowTitle(boolean shouldShowTitle) {
    this.shouldShowTitle = shouldShowTitle;
  }

  public void setSource(Object source) {
    this.source = source;
  }

  public void setSurfaceUrl(String surfaceUrl) {
    this.surfaceUrl = surfaceUrl;
  }

  public void setType(String type) {
    this.type = type;
  }

  public void setWidthFactor(int widthFactor) {
    this.widthFactor = widthFactor;
  }

  public boolean shouldShowTitle() {
    return shouldShowTitle;
  }
}
