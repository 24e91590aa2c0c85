/*
 * Extends the Volley-based article factory, keeping a Config and an ImageUrlResolver in public
 * final fields alongside the request queue passed to the superclass.
 */
package com.selrator.content;

import com.selrator.ImageUrlResolver;
import com.selrator.config.Config;
import com.evrerel.flagship.features.articles.models.ArticleModel;
import com.evrerel.flagship.features.articles.models.UserArticleStatus;
import com.evrerel.flagship.json.mapper.UserArticleStatusMapper;
import com.android.volley.RequestQueue;

public class TgamArticleFactory extends VolleyArticleFactory {

    public final Config config;
    public final ImageUrlResolver urlResolver;

    public TgamArticleFactory(RequestQueue requestQueue, Config config, ImageUrlResolver urlResolver) {
        super(requestQueue);
        this.config = config;
        this.urlResolver = urlResolver;
    }

    /**
     * Delegates entirely to UserArticleStatusMapper, passing the id and the model through
     * unchanged.
     */
    public UserArticleStatus mapArticleStatus(String articleId, ArticleModel articleModel) {
        return UserArticleStatusMapper.getUserArticleStatus(articleId, articleModel);
    }

}
