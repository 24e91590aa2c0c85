package com.evrerel.flagship.features.articles.recycler;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Every item gets the same inset on all four sides, so adjacent cards end up twice the padding
 * apart.
 */
public class CardPaddingDecoration extends RecyclerView.ItemDecoration {

    public int mHorPadding;
    public int mVertPadding;

    public CardPaddingDecoration(int horPadding, int vertPadding) {
        mHorPadding = horPadding;
        mVertPadding = vertPadding;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // We can supply forced insets for each item view here in the Rect
        outRect.set(mHorPadding, mVertPadding, mHorPadding, mVertPadding);
    }
}
