/*
 * Declares bookmark operations: count, add, remove, paged sync, lookup and clear, with add, remove
 * and sync returning flows. A static helper supplies default paging values to syncBookmarks.
 */
package bookmarks;

import com.telravex.android.data.service.bookmark.BookmarkRequestBody;

import kotlinx.coroutines.flow.Flow;

public interface UntypedBookmarkApi {

    int getBookmarkCount();

    Flow addBookmark(BookmarkRequestBody bookmark);

    Flow removeBookmark(BookmarkRequestBody bookmark);

    Flow syncBookmarks(String timestamp, int offset, int limit);

    boolean isBookmarked(String contentId);

    void clear();

    abstract class BookmarkApiDefaults {
        // Fills in the default offset and limit for the arguments flagged in the mask
        public static Flow syncBookmarks$default(UntypedBookmarkApi api, String timestamp, int offset, int limit, int mask, Object superMarker) {
            if (superMarker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: syncBookmarks");
            }
            // Bit 2 of the mask marks the offset as omitted, giving 0, and bit 4 marks the limit
            // as omitted, giving 100; for example mask 6 calls syncBookmarks(timestamp, 0, 100).
            return api.syncBookmarks(timestamp, (mask & 2) != 0 ? 0 : offset, (mask & 4) != 0 ? 100 : limit);
        }
    }
}
