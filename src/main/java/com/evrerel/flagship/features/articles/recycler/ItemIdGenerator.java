package com.evrerel.flagship.features.articles.recycler;

/**
 * Gives each item of an article's list a stable id, so that the list can find its rows again.
 */
public interface ItemIdGenerator {

    long getItemId(Object item);
}
