/*
 * Playable media item that adds an author name and a flag for whether the item has video.
 */
package com.evrerel.flagship.features.articles.models;

public class InstagramPlayableItem extends PlayableMediaItem {

  public String authorName;
  /**
   * Starts false; hasVideo() returns it.
   */
  public boolean hasVideo;

  public String getAuthorName () {
    return authorName;
  }

  public void setAuthorName (final String authorName) {
    this.authorName = authorName;
  }

  public boolean hasVideo () {
    return hasVideo;
  }

  public void setHasVideo (final boolean hasVideo) {
    this.hasVideo = hasVideo;
  }
}
