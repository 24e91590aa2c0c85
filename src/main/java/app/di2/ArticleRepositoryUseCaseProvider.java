/*
 * Turns the HomeNewsUseCaseFactory built by HomeNewsUseCaseFactoryProvider into a SectionsUseCase
 * through the module's provideAdsUseCase method.
 */
package app.di2;

import app.sections.SectionsUseCase;

import domain.home.HomeNewsUseCaseFactory;

public abstract class ArticleRepositoryUseCaseProvider implements xx.d_2 {

    public static SectionsUseCase provide(AppModule module, HomeNewsUseCaseFactory homeNewsUseCaseFactory) {
        return xx.c_2.c(module.provideAdsUseCase$app_googleRelease(homeNewsUseCaseFactory));
    }
}
