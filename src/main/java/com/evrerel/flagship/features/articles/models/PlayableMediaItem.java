/*
 * Media item extended with preview dimensions, a preview image string and a caption. It is the
 * common base for VideoData and InstagramPlayableItem.
 */
package com.evrerel.flagship.features.articles.models;

public class PlayableMediaItem extends MediaItem {
  /**
   * Boxed, so either preview dimension may be null.
   */
  public Integer previewHeight;
  public Integer previewWidth;
  public String videoImage;
  /**
   * Held as a CharSequence so styled text can be kept. VideoData.getDisplayTitle falls back to
   * this caption when the video has no title.
   */
  public CharSequence videoCaption;

  public Integer getPreviewHeight() {
    return previewHeight;
  }

  public Integer getPreviewWidth() {
    return previewWidth;
  }

  public CharSequence getVideoCaption() {
    return videoCaption;
  }

  public String getVideoImage() {
    return videoImage;
  }

  public void setPreviewHeight(Integer previewHeight) {
    this.previewHeight = previewHeight;
  }

  public void setPreviewWidth(Integer previewWidth) {
    this.previewWidth = previewWidth;
  }

  public void setVideoCaption(CharSequence videoCaption) {
    this.videoCaption = videoCaption;
  }

  public void setVideoImage(String videoImage) {
    this.videoImage = videoImage;
  }
}
