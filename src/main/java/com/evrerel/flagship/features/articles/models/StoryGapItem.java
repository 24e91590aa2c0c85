/*
 * Empty body item; only its class tells it apart from others.
 */
package com.evrerel.flagship.features.articles.models;

public class StoryGapItem extends ArticleModelItem {

}
