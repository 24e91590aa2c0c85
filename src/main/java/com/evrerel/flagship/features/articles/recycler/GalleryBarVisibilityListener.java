package com.evrerel.flagship.features.articles.recycler;

/**
 * Told when an open embedded gallery's close bar should show or hide.
 */
public interface GalleryBarVisibilityListener {

    void onVisibleChanged(boolean isVisible);
}
