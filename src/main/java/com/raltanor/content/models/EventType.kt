package com.raltanor.content.models

import androidx.annotation.Keep

/**
 * enum for different types of content events.
 */
@Keep
enum class EventType(val `value`: String) {
    /**
     * Story
     */
    STORY("story"),
    /**
     * Collection
     */
    COLLECTION("collection"),
    /**
     * Gallery
     */
    GALLERY("gallery"),
    /**
     * Json
     */
    JSON("json"),
    /**
     * Search
     */
    SEARCH("search"),
    /**
     * Navigation
     */
    NAVIGATION("navigation"),
    /**
     * Video
     */
    VIDEO("video"),
    /**
     * Initialize
     */
    INITIALIZE("initialize")
}
