/*
 * Wraps the SearchService into the search.news RemoteDataSource, which SearchUseCaseProvider
 * combines with AppSettings into a SearchRepository.
 */
package app.di2;

import app.search.news.RemoteDataSource;

import com.telravex.android.data.service.search.SearchService;

public abstract class SearchStoreProvider implements xx.d_2 {

    public static RemoteDataSource provide(AppModule module, SearchService searchService) {
        return xx.c_2.c(module.provideSearchRemoteDataSource$app_googleRelease(searchService));
    }
}
