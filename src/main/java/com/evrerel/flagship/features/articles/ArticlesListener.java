package com.evrerel.flagship.features.articles;

import com.evrerel.flagship.features.articles.recycler.ArticleLayoutManager;

/**
 * The article pager, as the article screens see their host: the layout manager of the article on
 * screen, and the web pages it is told are opened.
 */
public interface ArticlesListener {

    ArticleLayoutManager getRecyclerManager();

    void onWebStart(String weblink);
}
