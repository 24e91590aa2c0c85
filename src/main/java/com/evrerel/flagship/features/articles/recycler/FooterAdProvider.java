package com.evrerel.flagship.features.articles.recycler;

/**
 * Implemented by an activity that shows a footer ad under its articles.
 */
public interface FooterAdProvider {

    FooterAd getFooterAd();
}
