/*
 * A Feature subclass whose constructor leaves alignment and feature name null.
 */
package com.evrerel.flagship.features.sections.model;

public final class HomepageStoryCard extends Feature {
    protected HomepageStoryCard() {
        super(null, null);
    }
}
