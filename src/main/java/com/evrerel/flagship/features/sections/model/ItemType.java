/*
 * Item type codes, each paired with a path-like string; for example, HOMEPAGE_STORY_CARD carries
 * "homepage/card".
 */
package com.evrerel.flagship.features.sections.model;

public enum ItemType {

    BREAKING_NEWS("page/breaking-news-bar"),

    LIVE_VIDEO("posttv/live-main"),

    LIVE_VIDEO_BAR("posttv/live-bar"),

    COLUMN("column"),

    CHAIN("chain"),

    LIVE_BLOG("prime-time/promo"),

    LIVE_IMAGE("live-image"),

    SCOREBOARD("sports/scoreboard"),

    BANNER("banner"),

    AD_BIG_BOX("ad_bigbox"),

    AD_NATIVE("ad_native"),

    HOMEPAGE_STORY("homepage/story"),

    HOMEPAGE_STORY_CARD("homepage/card"),

    STORY_LIST("section/story-list"),

    FEED_METHODE("feed/methode"),

    STORY_LIST_STORY("section/story-list/story"),

    AD_STORY_LIST("ad/story-list"),

    SUPPRESSED("suppressed"),

    DYNAMIC("dynamic_view"),

    OLYMPICS_MEDALS("olympics/medals");

    /**
     * Carries no SerializedName, so Gson maps this enum by constant name, not by this string.
     */
    public final String serializedName;

    ItemType(String serializedName) {
        this.serializedName = serializedName;
    }

    /**
     * Returns the stored string, so SCOREBOARD prints as "sports/scoreboard" while name() still
     * gives "SCOREBOARD".
     */
    public String toString() { return serializedName; }

}
