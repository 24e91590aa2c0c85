/*
 * Describes one article: its identity, last-modified time, title, ad key, attached images, an
 * untyped source object and access data. Its body is an ordered list of ArticleModelItem blocks.
 * Type and content-restriction codes are exposed as string constants, and only the restriction
 * code is interpreted here, with a fallback when unset. The body list is created once with the
 * model and refilled in place, so a list obtained from getItems stays attached to this model.
 */
package com.evrerel.flagship.features.articles.models;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ArticleModel {
  /**
   * Type names are not referenced inside this class; callers compare against them.
   */
  public static final String TYPE_ARTICLE = "article";
  public static final String TYPE_BLOG = "blog";
  public static final String TYPE_GALLERY = "gallery";
  public static final String TYPE_VIDEO = "video";
  public static final String CONTENT_RESTRICTION_FREE = "paywall_free";
  public static final String CONTENT_RESTRICTION_SUBSCRIBER = "paywall_subscriber";
  public static final String CONTENT_RESTRICTION_LIMITED = "paywall_limited";
  public String id;
  public String sourceid;
  public Date lmt;
  public String title;
  public boolean isWebViewArticle;
  public String adKey;
  public List<AttachedImageItem> images;
  public Object source;
  /**
   * Never reassigned here: setItems copies into this same instance, so a caller holding the list
   * sees later replacements.
   */
  public List<ArticleModelItem> items = new ArrayList<>();
  public String contentRestrictionCode;
  public String accessLevel;
  public String sourceSection;

  public String getAccessLevel() {
    return accessLevel;
  }

  public void setAccessLevel(String accessLevel) {
    this.accessLevel = accessLevel;
  }

  public Object getSource() {
    return source;
  }

  public String getId () {
    return id;
  }

  public void setId (final String id) {
    this.id = id;
  }

  public String getSourceid () {
    return sourceid;
  }

  public void setSourceid (final String sourceid) {
    this.sourceid = sourceid;
  }

  public Date getLmt () {
    return lmt;
  }

  public void setLmt (final Date lmt) {
    this.lmt = lmt;
  }

  public String getTitle () {
    return title;
  }

  public void setTitle (final String title) {
    this.title = title;
  }

  public String getAdKey () {
    return adKey;
  }

  public void setAdKey(String adKey){
    this.adKey = adKey;
  }

  public List<AttachedImageItem> getImages() {
    return images;
  }

  public void setImages(List<AttachedImageItem> images) {
    // Unlike setItems, this keeps the caller's list object itself, so later changes to that list
    // show through getImages.
    this.images = images;
  }

  public void setSource(Object source) {
    this.source = source;
  }

  public List<ArticleModelItem> getItems() {
    return items;
  }

  public void setItems(List<ArticleModelItem> items) {
    // Clearing and then adding keeps the list instance. A null argument makes addAll throw
    // NullPointerException after the clear has already emptied the list.
    this.items.clear();
    this.items.addAll(items);
  }

  public boolean isWebViewArticle() {
    return isWebViewArticle;
  }

  public void setWebViewArticle(boolean isWebViewArticle) {
    this.isWebViewArticle = isWebViewArticle;
  }

  public String getContentRestrictionCode() {
    // An unset code reads as free; for example, a model whose contentRestrictionCode is null
    // returns "paywall_free". Any non-null value is returned exactly as stored.
    return contentRestrictionCode == null ? CONTENT_RESTRICTION_FREE : contentRestrictionCode;
  }

  public void setContentRestrictionCode(String paywallRestrictionCode) {
    this.contentRestrictionCode = paywallRestrictionCode;
  }
}
