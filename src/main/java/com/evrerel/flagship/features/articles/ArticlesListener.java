package com.evrerel.flagship.features.articles;

/**
 * The article pager, as the article screens see their host.
 */
public interface ArticlesListener {
}
