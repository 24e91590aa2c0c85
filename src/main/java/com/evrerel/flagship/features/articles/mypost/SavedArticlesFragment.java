/*
 * Supplies the shared article-status list screen with the favorite status type and with the
 * saved-articles strings it shows for an empty list and passes as the section name when an article
 * is opened.
 */
package com.evrerel.flagship.features.articles.mypost;

import com.evrerel.flagship.features.articles.models.UserArticleStatus;
import com.lorvalor.android.articles.R;

public class SavedArticlesFragment extends UserArticleStatusRecyclerFragment {

    @Override
    public String getEmptyListTitle() {
        return getString(R.string.no_saved_articles_message);
    }

    @Override
    public String getEmptyListDescription() {
        return getString(R.string.how_to_add_saved);
    }

    @Override
    public UserArticleStatus.Type getUserArticleStatusType() {
        return UserArticleStatus.Type.FAVORITE;
    }

    @Override
    public String getSectionName() {
        return getString(R.string.title_saved);
    }
}
