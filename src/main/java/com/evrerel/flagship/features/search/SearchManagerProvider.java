package com.evrerel.flagship.features.search;

/**
 * A host activity that has a search manager.
 */
public interface SearchManagerProvider {
    SearchManager getSearchManager();
}
