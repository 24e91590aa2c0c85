/*
 * Article body block for a podcast episode: URLs, ids, names, an image and a numeric time.
 */
package com.evrerel.flagship.features.articles.models;

public class PodcastModel extends ArticleModelItem {
  public String podtracUrl;
  public String mediaId;
  public String podcastName;
  public String podcastEpisode;
  public String podcastImageUrl;
  public long time;
}
