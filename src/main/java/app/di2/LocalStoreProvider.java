/*
 * Turns the domain SearchRepository from SearchUseCaseProvider into the query SearchUseCase
 * through provideCommentsUseCase.
 */
package app.di2;

import app.search.query.SearchUseCase;

import domain.search.SearchRepository;

public abstract class LocalStoreProvider implements xx.d_2 {

    public static SearchUseCase provide(AppModule module, SearchRepository searchRepository) {
        return xx.c_2.c(module.provideCommentsUseCase$app_googleRelease(searchRepository));
    }
}
