/*
 * A spacer row with no binding logic; its minimum height is fixed at construction from the
 * header-gap dimension, converted to pixels.
 */
package com.evrerel.flagship.features.articles.recycler.holders;

import android.view.View;

import com.evrerel.flagship.features.articles.recycler.ArticleContentHolder;
import com.lorvalor.android.articles.R;

public class StoryGapHolder extends ArticleContentHolder {


    public StoryGapHolder(View itemView) {
        super(itemView);
        itemView.setMinimumHeight(itemView.getResources().getDimensionPixelSize(R.dimen.article_header_gap_size));
    }

}
