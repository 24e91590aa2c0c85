/*
 * Creates the BookmarkService from a Retrofit instance, starting the chain that ends in
 * BookmarkStoreProvider's BookmarkUseCase.
 */
package app.di2;

import com.telravex.android.data.service.bookmark.BookmarkService;

import retrofit2.Retrofit;

public abstract class BookmarkServiceProvider implements xx.d_2 {

    public static BookmarkService provide(AppModule module, Retrofit retrofit) {
        return xx.c_2.c(module.provideBookmarkService$app_googleRelease(retrofit));
    }
}
