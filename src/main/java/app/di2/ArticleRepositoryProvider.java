/*
 * Produces the sections ArticleListUseCase from the AbTestRepository, the config, home-news and
 * session sources through the module's provideHomeRepository; the HomeNewsUseCase input comes from
 * HomeNewsUseCaseProvider, and the four dependencies are forwarded in declared order.
 */
package app.di2;

import app.sections.ArticleListUseCase;

import data.ads.AbTestRepository;

import domain.config.ConfigRepository;
import domain.home.HomeNewsUseCase;
import domain.session.SessionRepository;

public abstract class ArticleRepositoryProvider implements xx.d_2 {

    public static ArticleListUseCase provide(AppModule module, AbTestRepository abTestRepository, ConfigRepository configRepository, HomeNewsUseCase homeNewsUseCase, SessionRepository sessionRepository) {
        return xx.c_2.c(module.provideHomeRepository$app_googleRelease(abTestRepository, configRepository, homeNewsUseCase, sessionRepository));
    }
}
