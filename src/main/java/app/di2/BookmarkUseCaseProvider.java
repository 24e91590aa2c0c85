/*
 * Builds the domain BookmarkRepository from a BookmarkApi; both BookmarkStoreProvider and
 * ReaderDataProvider take this repository as input.
 */
package app.di2;

import bookmarks.BookmarkApi;

import domain.bookmark.BookmarkRepository;

public abstract class BookmarkUseCaseProvider implements xx.d_2 {

    public static BookmarkRepository provide(AppModule module, BookmarkApi bookmarkApi) {
        return xx.c_2.c(module.provideBookmarkRepository$app_googleRelease(bookmarkApi));
    }
}
