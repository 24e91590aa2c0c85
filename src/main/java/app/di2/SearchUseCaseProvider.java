/*
 * Builds the domain SearchRepository from the search RemoteDataSource and AppSettings;
 * LocalStoreProvider then turns this repository into the query SearchUseCase.
 */
package app.di2;

import app.environment.AppSettings;
import app.search.news.RemoteDataSource;

import domain.search.SearchRepository;

public abstract class SearchUseCaseProvider implements xx.d_2 {

    public static SearchRepository provide(AppModule module, RemoteDataSource remoteDataSource, AppSettings appSettings) {
        return xx.c_2.c(module.provideSearchRepository$app_googleRelease(remoteDataSource, appSettings));
    }
}
