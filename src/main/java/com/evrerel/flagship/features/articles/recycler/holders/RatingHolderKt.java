/*
 * Holds one shared constant that caps the icon count at five.
 */
package com.evrerel.flagship.features.articles.recycler.holders;

public final class RatingHolderKt {
    public static final int MAX_ICONS_COUNT = 5;
}
