package com.evrerel.flagship.features.search;

import android.app.Activity;
import android.view.View;

import com.evrerel.flagship.content.search.SearchResult;
import com.evrerel.flagship.content.search.SearchResultItem;

import rx.Observable;

/**
 * Runs searches and opens what a reader taps among the results.
 */
public interface SearchManager {
    Observable<SearchResult> doSearch(String url, String queryStr, long start, int length);

    void onSearchResume();

    void onItemClicked(Activity activity, View loadingCurtain, SearchResultItem item);
}
