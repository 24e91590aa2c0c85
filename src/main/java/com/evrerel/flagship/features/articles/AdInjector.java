/*
 * Contract an ad source fulfils to build ad views for an article, say at which positions they go,
 * and switch ads off entirely.
 */
package com.evrerel.flagship.features.articles;

import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evrerel.flagship.features.articles.models.ArticleModel;

import java.util.List;

public interface AdInjector {
    @Nullable
    AdView getAdView(int pos, ViewGroup parent, ArticleModel articleModel);

    @Nullable
    SparseArray<AdViewInfo> getAdPositions(@NonNull ArticleModel articleModel);

    /**
     * Same as the one-argument form, but also given the block list for a new orientation; either
     * overload may return null.
     */
    @Nullable
    SparseArray<AdViewInfo> getAdPositions(@NonNull ArticleModel articleModel, @Nullable List<Object> newOrientationBlocks);

    boolean shouldSuppressAds();
}
