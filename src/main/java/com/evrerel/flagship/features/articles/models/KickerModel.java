/*
 * TextItem subclass that adds a story type string; JSON_NAME gives its name as used in JSON.
 */
package com.evrerel.flagship.features.articles.models;

public class KickerModel extends TextItem {
  public static final String JSON_NAME = "kicker";
  public String storyType;
  public String getStoryType() {
    return storyType;
  }

  public void setStoryType(final String storyType) {
    this.storyType = storyType;
  }
}
