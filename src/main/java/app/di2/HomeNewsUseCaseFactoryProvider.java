/*
 * Builds the HomeNewsUseCaseFactory from a CollectionRepository and the FlowSource that
 * HomeSectionsRepositoryProvider supplies; ArticleRepositoryUseCaseProvider turns the factory into
 * a SectionsUseCase.
 */
package app.di2;

import app.home2.CollectionRepository;
import app.home2.FlowSource;

import domain.home.HomeNewsUseCaseFactory;

public abstract class HomeNewsUseCaseFactoryProvider implements xx.d_2 {

    public static HomeNewsUseCaseFactory provide(AppModule module, CollectionRepository collectionRepository, FlowSource flowSource) {
        return xx.c_2.c(module.provideHomeNewsRepository2$app_googleRelease(collectionRepository, flowSource));
    }
}
