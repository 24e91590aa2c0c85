/*
 * Produces the ArticleFetcher at the end of the article chain by feeding the ArticleFetchUseCase
 * and ConfigRepository into the module's provideArticleUseCase2 method.
 */
package app.di2;

import app.article.ArticleFetchUseCase;
import article.ArticleFetcher;

import domain.config.ConfigRepository;

public abstract class ArticleUseCaseProvider implements xx.d_2 {

    public static ArticleFetcher provide(AppModule module, ArticleFetchUseCase articleFetchUseCase, ConfigRepository configRepository) {
        return xx.c_2.c(module.provideArticleUseCase2$app_googleRelease(articleFetchUseCase, configRepository));
    }
}
