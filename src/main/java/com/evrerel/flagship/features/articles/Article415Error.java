/*
 * Volley error that records the content URL of the failed article request, readable through the
 * final field or the getter.
 */
package com.evrerel.flagship.features.articles;

import com.android.volley.VolleyError;

// when api give 415 error
public class Article415Error extends VolleyError {

    public final String contentUrl;

    public Article415Error(final String contentUrl) {
        super();
        this.contentUrl = contentUrl;
    }

    public String getContentUrl() {
        return contentUrl;
    }
}
