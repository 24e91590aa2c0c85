/*
 * Produces the BookmarkUseCase from the domain BookmarkRepository, the last link in the bookmark
 * service, API and repository chain.
 */
package app.di2;

import app.bookmark3.BookmarkUseCase;

import domain.bookmark.BookmarkRepository;

public abstract class BookmarkStoreProvider implements xx.d_2 {

    public static BookmarkUseCase provide(AppModule module, BookmarkRepository bookmarkRepository) {
        return xx.c_2.c(module.provideBookmarkUseCase$app_googleRelease(bookmarkRepository));
    }
}
