package com.evrerel.flagship.features.articles.models;

/**
 * An embedded tweet. A video tweet carries its VideoData as source while it is built, then the
 * TweetItem it came from.
 */
public class TwitterItem extends PlayableMediaItem {
  public String createdAt;
  public int favoriteCount;
  public String idStr;
  public String mediaUrl;
  public int retweetCount;
  public String text;
  public String userId;
  public String profileImageUrl;
  public String userName;
  public String userScreenName;
}
