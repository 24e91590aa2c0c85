/*
 * Places one VideoData in the article body together with top and bottom padding values.
 */
package com.evrerel.flagship.features.articles.models;

public class InlinePlayableMediaContentItem extends ArticleModelItem {
  public VideoData videoItem;
  /**
   * The paddings are boxed, so null is accepted. Note that the constructor takes bottom before
   * top.
   */
  public Integer bottomPadding;
  public Integer topPadding;

  public InlinePlayableMediaContentItem (VideoData videoItem, Integer bottomPadding, Integer topPadding) {
    this.videoItem = videoItem;
    this.bottomPadding = bottomPadding;
    this.topPadding = topPadding;
  }

  public Integer getBottomPadding () {
    return bottomPadding;
  }

  public Integer getTopPadding () {
    return topPadding;
  }

  public VideoData getVideoItem () {
    return videoItem;
  }
}
