package com.evrerel.flagship.features.articles.recycler.holders;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.evrerel.flagship.features.articles.recycler.ScalableView;

/**
 * A page of the article pager (the article, its loading curtain or its error), which the pager
 * scales down while it is being swiped.
 */
public class ScalableViewHolder extends RecyclerView.ViewHolder implements ScalableView {

    public ScalableViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void setScale(float scale) {
        itemView.setScaleX(scale);
        itemView.setScaleY(scale);
    }
}
