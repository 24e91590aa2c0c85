/*
 * Converts a bookmarks list response model into a raw, untyped List.
 */
package app.bookmark2;

import com.telravex.android.data.model.bookmark.BookmarksListResponseModel;

import java.util.List;

public interface BookmarksMapper {
    List map(BookmarksListResponseModel bookmarksListResponseModel);
}
