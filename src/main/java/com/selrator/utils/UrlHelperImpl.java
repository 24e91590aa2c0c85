/*
 * Builds absolute article URLs and reads the configured search URL. getNormalizeArticleUrl follows
 * the same rule as the web view launcher. URLs starting with "http" are returned unchanged; others
 * are formatted into search_result_base_url using sourceUrl when it is non-empty, else url, with
 * one leading slash removed.
 */
package com.selrator.utils;

import android.content.Context;
import android.text.TextUtils;

import com.selrator.TgamApp;
import com.telravex.headliner.R;

public class UrlHelperImpl {

    public final Context context;

    public UrlHelperImpl(Context context) {
        this.context = context;
    }

    public String getNormalizeArticleUrl(String url, String sourceUrl) {
        if (!url.startsWith("http")) {
            if (!TextUtils.isEmpty(sourceUrl)) {
                if (sourceUrl.startsWith("/")) {
                    sourceUrl = sourceUrl.substring(1);
                }
                return context.getString(R.string.search_result_base_url, sourceUrl);
            } else {
                if (url.startsWith("/")) {
                    url = url.substring(1);
                }
                return context.getString(R.string.search_result_base_url, url);
            }
        }
        return url;
    }

    public String getSearchUrl() {
        // Without a loaded config the result is an empty string rather than null.
        if (TgamApp.getConfig() == null) {
            return "";
        }

        return TgamApp.getConfig().getSearchUrl();
    }

}
