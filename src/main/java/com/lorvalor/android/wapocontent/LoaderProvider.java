package com.lorvalor.android.wapocontent;

/**
 * A host that has a content loader.
 */
public interface LoaderProvider {
    ILoader getLoader();
}
