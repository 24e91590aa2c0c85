/*
 * Configuration values layered on AppConfig: nested types hold section front, article and ad
 * removal settings, and getters expose URLs, privacy policy data and a review threshold. Some
 * answers are fixed in code, such as the two sync intervals and the cellular flag. Request URLs
 * are built by appending to base URLs taken from the inherited section front and article settings.
 * getOfflineViewResId picks a bundled placeholder ad drawable for each ad slot index.
 */
package com.selrator.config;

import android.util.Log;
import android.webkit.URLUtil;

import com.telravex.headliner.R;
import com.evrerel.adsinf.AdDimension;
import com.evrerel.flagship.features.sections.model.ScreenSize;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class Config extends AppConfig {

    public static class SectionFronts {
        public String sectionUrl;
        public ScreenSizeInfo[] screenSizeConfigs;

        public class ScreenSizeInfo {
            public ScreenSize screenSize;
            public float width;
        }
    }

    public static class Articles {
        public String articleRequestUrl;
    }

    public static class AdRemoval {
        /**
         * Settings for one kind of ad: whether to remove it, plus its width and height.
         */
        public static class ParsingInfo {
            public boolean remove;
            public int height;
            public int width;

            public int getHeight() {
                return height;
            }

            public boolean getRemove() {
                return remove;
            }

            public int getWidth() {
                return width;
            }
        }
        public ParsingInfo box_ads;
        public ParsingInfo tall_ads;
        public ParsingInfo ldbd_ads;
        public boolean remove_subscriber_ads;

        public ParsingInfo boxAds() {
            return box_ads;
        }
        public ParsingInfo ldbdAds() {
            return ldbd_ads;
        }
        public ParsingInfo tallAds() {
            return tall_ads;
        }
        public boolean removeSubscriberAds() {
            return remove_subscriber_ads;
        }
    }

    public String savedBookmarksUrl;

    public int reviewDialogThreshold;

    public String searchUrl;
    public String imageUrlBase;
    public String privacyPolicyUrl;
    public String privacyPolicyOptOutUrl;
    public int privacyPolicyVersion;
    public AdRemoval adRemoval;

    public AdRemoval getAdRemoval() {
        return adRemoval;
    }

    /**
     * Returns null when either the section fronts or their URL is missing; otherwise appends the
     * front name and a trailing slash, so base B with front news gives B + "news/".
     */
    public String getSectionUrl(String sectionFront) {
        if (getSectionFronts() != null && getSectionFronts().getSectionUrl() != null) {
            return getSectionFronts().getSectionUrl() + sectionFront + "/";
        }

        return null;
    }

    public String getImageUrlBase() { return imageUrlBase; }

    public String getSearchUrl() {
        return searchUrl;
    }

    public String getSavedBookmarksUrl() {
        return savedBookmarksUrl;
    }

    public int getReviewDialogThreshold() {
        return reviewDialogThreshold;
    }

    /**
     * Fixed interval of 4 hours, which is 14,400,000 ms; the foreground interval below is 10
     * minutes, which is 600,000 ms.
     */
    public long getBackgroundSyncInterval() {
        return TimeUnit.HOURS.toMillis(4);
    }

    public long getForegroundSyncInterval() { return TimeUnit.MINUTES.toMillis(10); }

    public boolean canSyncOnCellular() {
        return false;
    }

    /**
     * Host part of the configured article request URL; throws MalformedURLException if that URL
     * can't be parsed.
     */
    private String getRequsetUrlHost() throws MalformedURLException {
        URL u = new URL(getArticles().getArticleRequestUrl());
        return u.getHost();
    }

    /**
     * Ids that aren't already a valid URL get the request URL's host put in front of them: with
     * host h and id 123 the result is the request URL followed by h123. Valid URLs, and ids whose
     * host lookup fails, are appended to the request URL as they are.
     */
    public String getArticleRequestUrl(String articleId) {
        String serviceId;
        if (!URLUtil.isValidUrl(articleId)) {
            try {
                serviceId = getRequsetUrlHost() + articleId;
                return getArticles().getArticleRequestUrl() + serviceId;
            } catch (MalformedURLException e) {
                // The failure is only logged; control falls through to the plain append below.
                Log.d("Config", "getRequestUrlHost returned error: " + e.getMessage());
            }
        }
        return getArticles().getArticleRequestUrl() + articleId;
    }

    public String getPrivacyPolicyUrl() {
        return privacyPolicyUrl;
    }

    public String getPrivacyPolicyOptOutUrl() {
        return privacyPolicyOptOutUrl;
    }

    public int getPrivacyPolicyVersion() {
        return privacyPolicyVersion;
    }

    /** {@inheritDoc}. */
    @Override
    public int getOfflineViewResId(List<? extends List<? extends AdDimension>> sizes, int viewIndex, boolean cellularSync) {
        // sizes only bounds the index and its contents aren't read. A null list or an index
        // outside it yields 0, meaning no drawable.
        if (sizes == null || viewIndex < 0 || viewIndex >= sizes.size()) {
            return 0;
        }
        if (isPhone()) {
            // Phone slots are 0 to 2; any higher index that passed the size check still gets 0.
            int[] phoneIds = {R.drawable.default_ad_300x250, R.drawable.default_ad_300x600,
                    R.drawable.default_ad_300x250};
            return viewIndex < phoneIds.length ? phoneIds[viewIndex] : 0;
        } else {
            // Tablet slot 2 shows the tall 300x600 only when cellularSync is true, else 300x250;
            // for example index 2 with cellularSync false returns default_ad_300x250.
            int[] tabletIds = {R.drawable.default_ad_728x90, R.drawable.default_ad_300x250,
                    cellularSync ? R.drawable.default_ad_300x600 : R.drawable.default_ad_300x250,
                    R.drawable.default_ad_300x250};
            return viewIndex < tabletIds.length ? tabletIds[viewIndex] : 0;
        }
    }
}
