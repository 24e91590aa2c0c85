package com.evrerel.flagship.json;

/**
 * An image entry of an article's items.
 */
public interface BaseImageItem extends GenericImage {
}
