/*
 * Fills the shared article-status list screen with reading-history content: the base fragment
 * calls these overrides for the empty-state title and text, the status type it loads and removes,
 * and the section name it passes when an article is opened.
 */
package com.evrerel.flagship.features.articles.mypost;

import com.evrerel.flagship.features.articles.models.UserArticleStatus;
import com.lorvalor.android.articles.R;

/**
 * A fragment of the user's reading history
 */
public class ReadingHistoryFragment extends UserArticleStatusRecyclerFragment {
    public static final int READING_HISTORY_LIMIT = 10;

    @Override
    public String getEmptyListTitle() {
        return getString(R.string.no_reading_history);
    }

    @Override
    public String getEmptyListDescription() {
        return getString(R.string.how_add_history);
    }

    @Override
    public UserArticleStatus.Type getUserArticleStatusType() {
        return UserArticleStatus.Type.READING_HISTORY;
    }

    @Override
    public String getSectionName() {
        return getString(R.string.title_history);
    }
}
