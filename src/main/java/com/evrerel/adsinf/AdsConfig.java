/*
 * Holds ad settings as mutable public fields read through final getters. These cover an ad unit
 * id, an on/off switch, lists of size groups for articles and section fronts, and paragraph-count
 * limits for placing ads inside article text. They also include default key/value parameter maps
 * for articles, sections and a common set, and a list of position mappings. The one final field is
 * fixed at construction.
 */
package com.evrerel.adsinf;

import java.util.List;
import java.util.Map;

public final class AdsConfig {
    /**
     * Final and initialised to false, so getEnableInlineFooterAdInArticles always returns false
     * for every instance.
     */
    public final Boolean enableInlineFooterAdInArticles = false;
    public String adUnitId;
    public boolean enabled;
    /**
     * Each inner list is one group of AdDimension sizes, and the outer list holds several such
     * groups.
     */
    public List<List<AdDimension>> articlesAdSizes;
    public List<List<AdDimension>> sectionFrontsAdSizes;
    /**
     * The number of text paragraphs between ads.
     */
    public int minTextParagraphsBetweenAds;
    /**
     * The number of text paragraphs before the first ad.
     */
    public int minTextParagraphsForFirstAd;
    /**
     * Max number of ads per article.
     */
    public int maxNumberOfAdsPerArticle;
    public Map<String, String> defaultArticlesAdParams;
    /**
     * Unlike defaultArticlesAdParams, this is a list with one parameter map per entry;
     * defaultSectionsAdSlotParams has the same shape for sections.
     */
    public List<Map<String, String>> defaultArticlesAdSlotParams;
    public Map<String, String> defaultSectionsAdParams;
    public List<Map<String, String>> defaultSectionsAdSlotParams;
    public Map<String, String> defaultCommonAdParams;
    public List<PositionsMappings> positionsMappings;

    /**
     * Leaves every non-final field at its Java default: null for references, false for enabled and
     * 0 for the paragraph and ad-count limits. A config built here is therefore disabled with zero
     * limits until it is populated.
     */
    public AdsConfig() {

    }

    public final String getAdUnitId() {
        return adUnitId;
    }

    public final boolean getEnabled() {
        return enabled;
    }

    public final List<List<AdDimension>> getArticlesAdSizes() {
        return articlesAdSizes;
    }

    public final List<List<AdDimension>> getSectionFrontsAdSizes() {
        return sectionFrontsAdSizes;
    }

    public final int getMinTextParagraphsBetweenAds() {
        return minTextParagraphsBetweenAds;
    }

    public final int getMinTextParagraphsForFirstAd() {
        return minTextParagraphsForFirstAd;
    }

    public final int getMaxNumberOfAdsPerArticle() {
        return maxNumberOfAdsPerArticle;
    }

    public final Map<String, String> getDefaultArticlesAdParams() {
        return defaultArticlesAdParams;
    }

    public final List<Map<String, String>> getDefaultArticlesAdSlotParams() {
        return defaultArticlesAdSlotParams;
    }

    public final List<Map<String, String>> getDefaultSectionsAdSlotParams() {
        return defaultSectionsAdSlotParams;
    }

    public final Map<String, String> getDefaultSectionsAdParams() {
        return defaultSectionsAdParams;
    }

    public final Map<String, String> getDefaultCommonAdParams() {
        return defaultCommonAdParams;
    }

    public final List<PositionsMappings> getPositionsMappings() {
        return positionsMappings;
    }

    public final Boolean getEnableInlineFooterAdInArticles() {
        return enableInlineFooterAdInArticles;
    }
}
