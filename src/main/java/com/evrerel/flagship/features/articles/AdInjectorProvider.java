package com.evrerel.flagship.features.articles;

/**
 * Implemented by an activity that places ads in its articles.
 */
public interface AdInjectorProvider {

    AdInjector getAdInjector();
}
