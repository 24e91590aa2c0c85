package com.evrerel.flagship.features.articles.recycler;

/**
 * The ad banner below the article pager.
 */
public interface FooterAd {

    void setViewVisibility(boolean visible);

    void refresh(String adKey, String cid);

    void release();
}
