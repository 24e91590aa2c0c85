package com.evrerel.flagship.features.sections;

import com.evrerel.flagship.features.sections.model.PageBuilderAPIResponse;

import rx.Observable;

/**
 * Loads and caches section front pages by name.
 */
public interface PageManager {
    /** The section fronts of the sections bar, again whenever the bar changes. */
    Observable<java.util.List<com.evrerel.flagship.features.sections.model.Section>> getPages();

    Observable<PageBuilderAPIResponse> getPage(String name);

    Observable<PageBuilderAPIResponse> updatePage(String name, boolean ignoreCache);

    Observable<PageBuilderAPIResponse> listenToPage(String name);

    void onPageStart(String name);

    void onPageStop(String name);

    FeedHost getCurrentFeedHost();

    /** The feed host pages are loaded from. */
    interface FeedHost {
        ContentApi contentApi();
    }

    /** Loads a page of the feed host. */
    interface ContentApi {
        Observable<PageBuilderAPIResponse> getPage(String path, String name);
    }

    /** The page moved: its content is at contentUrl. */
    class FourFifteenException extends RuntimeException {
        public final String contentUrl;

        public FourFifteenException(String contentUrl) {
            super("Page moved to " + contentUrl);
            this.contentUrl = contentUrl;
        }

        public final String getContentUrl() {
            return contentUrl;
        }
    }
}
