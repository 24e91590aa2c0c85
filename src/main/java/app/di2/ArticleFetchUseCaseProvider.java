/*
 * Combines the app.article.repository ArticleRepository from ArticleServiceProvider with the
 * AdConfigRepository to produce an ArticleFetchUseCase, which ArticleUseCaseProvider turns into an
 * ArticleFetcher.
 */
package app.di2;

import app.article.ArticleFetchUseCase;

import data.ads.AdConfigRepository;

public abstract class ArticleFetchUseCaseProvider implements xx.d_2 {

    public static ArticleFetchUseCase provide(AppModule module, app.article.repository.ArticleRepository articleRepository, AdConfigRepository adConfigRepository) {
        return xx.c_2.c(module.provideArticleLocalRepository$app_googleRelease(articleRepository, adConfigRepository));
    }
}
