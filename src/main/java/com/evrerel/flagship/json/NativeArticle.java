package com.evrerel.flagship.json;

/**
 * Content of type "article" or "wordpress_story", and of an element without a type.
 */
public class NativeArticle extends NativeContent {
}
