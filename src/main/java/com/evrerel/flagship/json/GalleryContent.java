package com.evrerel.flagship.json;

/**
 * Content of type "gallery": the shared fields, with the gallery itself as the only item.
 */
public class GalleryContent extends NativeContent {
}
