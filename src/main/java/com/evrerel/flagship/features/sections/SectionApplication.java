package com.evrerel.flagship.features.sections;

/**
 * An application that may turn section front ads off.
 */
public interface SectionApplication {
    boolean shouldSuppressAds();
}
