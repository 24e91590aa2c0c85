/*
 * Describes one playable video: source and fallback URLs, titles, owner and classification
 * strings, playback and ad flags, live and placement settings, and an array of related VideoData
 * items.
 */
package com.evrerel.flagship.features.articles.models;

public class VideoData extends PlayableMediaItem {
  public String videoUrl;
  public String fallbackURL;
  public String videoOwner;
  public String videoTitle;
  public long duration;
  public String videoShareUrl;
  public String pageName;
  public String contentId;
  public boolean autoPlay;
  public int loop = 0;
  public String adTagUrl;
  public boolean animated;
  public boolean vertical;
  public String contentSubSection;
  public String contentSource;
  public String videoClassification;
  public String videoSourceId;
  public boolean isLive;
  public int placement;
  public String videoId;
  public boolean preRollOnly;
  public String videoSlug;
  public String videoCredit;
  public VideoData[] relatedVideos;
  public String videoSource;
  public String videoHost;
  public boolean playAdForEachVideo;
  public boolean autoPlayPreRoll;
  public boolean upScale;
  public boolean isPlayAds;
  /**
   * This field hides MediaItem.widthFactor. The inherited getWidthFactor and setWidthFactor use
   * the MediaItem field, while direct access through a VideoData reference reads this one.
   */
  public int widthFactor;

  public CharSequence getDisplayTitle() {
    // Prefers videoTitle and falls back to the inherited caption only when the title is null, so
    // the result can still be null.
    CharSequence displayTitle = videoTitle;
    if (displayTitle == null) {
      displayTitle = getVideoCaption();
    }
    return displayTitle;
  }

  @Override
  public String toString() {
    // Includes only the URL, the title, the autoplay flag and the preview image.
    final StringBuilder sb = new StringBuilder("VideoData{");
    sb.append("videoUrl='").append(videoUrl).append('\'');
    sb.append(", videoTitle=").append(videoTitle);
    sb.append(", autoPlay=").append(autoPlay);
    sb.append(", videoImage=").append(getVideoImage());
    sb.append('}');
    return sb.toString();
  }
}
