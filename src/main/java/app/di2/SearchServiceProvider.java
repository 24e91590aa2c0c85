/*
 * Creates the SearchService from a Retrofit instance; SearchStoreProvider wraps it into the news
 * RemoteDataSource.
 */
package app.di2;

import com.telravex.android.data.service.search.SearchService;

import retrofit2.Retrofit;

public abstract class SearchServiceProvider implements xx.d_2 {

    public static SearchService provide(AppModule module, Retrofit retrofit) {
        return xx.c_2.c(module.provideSearchService$app_googleRelease(retrofit));
    }
}
