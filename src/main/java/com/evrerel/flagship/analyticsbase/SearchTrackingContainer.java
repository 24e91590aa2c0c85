/*
 * Holds a search query and its result count for analytics; the count is 0 until set.
 */
package com.evrerel.flagship.analyticsbase;

@SuppressWarnings("WeakerAccess")
public class SearchTrackingContainer {
    public String queryStr;
    public int results;

    public SearchTrackingContainer() {
    }

    public String getQueryStr() {
        return queryStr;
    }

    public int getResults() {
        return results;
    }

    public void setQueryStr(String queryStr) {
        this.queryStr = queryStr;
    }

    /**
     * Accepts a screen name but stores nothing.
     */
    @SuppressWarnings("unused")
    public void setScreen(String screen) {
    }

    public void setResults(int results) {
        this.results = results;
    }
}
