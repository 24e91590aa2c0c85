/*
 * Wraps a BookmarkService into a BookmarkApi; BookmarkUseCaseProvider then builds the domain
 * BookmarkRepository on top of that BookmarkApi.
 */
package app.di2;

import bookmarks.BookmarkApi;

import com.telravex.android.data.service.bookmark.BookmarkService;

public abstract class BookmarkRepositoryProvider implements xx.d_2 {

    public static BookmarkApi provide(AppModule module, BookmarkService service) {
        return xx.c_2.c(module.provideBookmarkRemoteDataSource$app_googleRelease(service));
    }
}
