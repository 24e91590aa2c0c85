/*
 * Contract for reading an image's size, URL, placement, caption and width factor.
 */
package com.evrerel.flagship.json;

public interface GenericImage {
    Integer getImageHeight();
    Integer getImageWidth();
    String getImageURL();
    String getPlacement();
    String getFullCaption();
    String getWidthFactor();
}
