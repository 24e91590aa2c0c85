/*
 * Maps a data-layer SearchResponseModel to a list of domain ArticleListItem values.
 */
package search3;

import com.telravex.android.data.model.search.SearchResponseModel;
import com.telravex.android.domain.model.ArticleListItem;

import java.util.List;

public interface SearchResultMapper {
    List<ArticleListItem> toResults(SearchResponseModel searchResponseModel);
}
