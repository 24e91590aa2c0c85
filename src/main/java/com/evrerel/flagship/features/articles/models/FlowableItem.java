/*
 * Pairs an arbitrary side object with a block of text as one article body item, together with a
 * view type and a float position.
 */
package com.evrerel.flagship.features.articles.models;

public class FlowableItem extends ArticleModelItem {
  public int floatPosition;
  public int viewType;
  /**
   * The side and text content are fixed at construction; after that, only viewType can change,
   * through setViewType.
   */
  public final Object sideItem;
  public final CharSequence textItem;

  public FlowableItem(Object sideItem, CharSequence textItem, int layoutID, int floatPosition) {
    this.sideItem = sideItem;
    this.textItem = textItem;
    // The layoutID argument becomes the view type.
    this.viewType = layoutID;
    this.floatPosition = floatPosition;
  }

  public int getFloatPosition() {
    return floatPosition;
  }

  public Object getSideItem() {
    return sideItem;
  }

  public CharSequence getTextItem() {
    return textItem;
  }

  public int getViewType() {
    return viewType;
  }

  public void setViewType(int viewType) {
    this.viewType = viewType;
  }

  @Override
  public String toString() {
    final StringBuilder sb = new StringBuilder("FlowableItem{");
    sb.append("sideItem=").append(sideItem);
    sb.append(", textItem=").append(textItem);
    sb.append(", viewType=").append(viewType);
    // floatPosition is left out of this text.
    sb.append('}');
    return sb.toString();
  }
}
