/*
 * Creates the domain HomeNewsUseCase from HomeNewsService2 and the AdConfigRepository;
 * ArticleRepositoryProvider uses the result to build the ArticleListUseCase.
 */
package app.di2;

import app.home2.HomeNewsService2;

import data.ads.AdConfigRepository;

import domain.home.HomeNewsUseCase;

public abstract class HomeNewsUseCaseProvider implements xx.d_2 {

    public static HomeNewsUseCase provide(AppModule module, HomeNewsService2 homeNewsService2, AdConfigRepository adConfigRepository) {
        return xx.c_2.c(module.provideHomeNewsRepository$app_googleRelease(homeNewsService2, adConfigRepository));
    }
}
