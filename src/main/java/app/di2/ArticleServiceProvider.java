/*
 * Wraps the ArticleService into the app.article.repository ArticleRepository, the input
 * ArticleFetchUseCaseProvider expects, via provideArticleRemoteDataSource.
 */
package app.di2;

import com.telravex.android.data.service.ArticleService;

public abstract class ArticleServiceProvider implements xx.d_2 {

    public static app.article.repository.ArticleRepository provide(AppModule module, ArticleService articleService) {
        return xx.c_2.c(module.provideArticleRemoteDataSource$app_googleRelease(articleService));
    }
}
