package com.lorvalor.android.volley.toolbox;

/**
 * Implemented by an activity that shares the app's image loader with its fragments.
 */
public interface ImageLoaderProvider {

    AnimatedImageLoader getImageLoader();
}
