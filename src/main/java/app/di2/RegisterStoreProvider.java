/*
 * Produces the ArticleStore from the domain.register ArticleRepository through the module's
 * provideAlertsRepository method.
 */
package app.di2;

import app.article.store.ArticleStore;

import domain.register.ArticleRepository;

public abstract class RegisterStoreProvider implements xx.d_2 {

    public static ArticleStore provide(AppModule module, ArticleRepository articleRepository) {
        return xx.c_2.c(module.provideAlertsRepository$app_googleRelease(articleRepository));
    }
}
