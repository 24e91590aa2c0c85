/*
 * Binds a Feature whose first entry is a LiveBlogFeatureItem to a CellLiveBlogView and routes its
 * clicks to the environment. A label click sends the label view's String tag and the blog link url
 * to onLabelClicked. A click on the cell sends the blog url, with a trailing slash added, to
 * onLiveBlogClicked. Both listeners read the blogItem field at click time, and an empty list or
 * any other first entry hides the cell.
 */
package com.evrerel.flagship.features.pagebuilder.holders;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.evrerel.flagship.features.pagebuilder.CellLiveBlogView;
import com.evrerel.flagship.features.pagebuilder.SectionLayoutView;
import com.evrerel.flagship.features.sections.model.BaseFeatureItem;
import com.evrerel.flagship.features.sections.model.Feature;
import com.evrerel.flagship.features.sections.model.Item;
import com.evrerel.flagship.features.sections.model.Link;
import com.evrerel.flagship.features.sections.model.LiveBlogFeatureItem;
import com.lorvalor.android.androidlive.cache.AndroidLiveCache;
import com.lorvalor.android.androidlive.util.LogUtil;
import com.lorvalor.android.sections.R;

import java.util.List;

public class LiveblogViewHolder extends SectionLayoutView.VH implements CellLiveBlogView.LiveBlogItemClickListener {
    public final CellLiveBlogView cellLiveBlogView;
    public LiveBlogFeatureItem blogItem;

    public LiveblogViewHolder(View itemView) {
        super(itemView);
        // Every new holder sets the static LogUtil.DEBUG flag to false, which affects all users of
        // that class.
        LogUtil.DEBUG = false;
        Log.d("Liveblogviewholder", "constructor "+this.inInitState);
        cellLiveBlogView = (CellLiveBlogView) itemView.findViewById(R.id.cell_live_blog_view);
    }

    @Override public void bind(Item item, int itemId) {
        Log.d("Liveblogviewholder", "bind "+this.inInitState);

        addRippleEffectToViews(this.cellLiveBlogView, this.cellLiveBlogView.findViewById(R.id.label));
        boolean nightMode = ((SectionLayoutView.DefaultEnvironment) environment).getSectionLayoutView().getNightModeEnabled();
        // item must be a Feature, or the cast throws ClassCastException.
        Feature feature = (Feature) item;
        List<BaseFeatureItem> featureItems = feature.getItems();
        if (!featureItems.isEmpty() && (featureItems.get(0) instanceof LiveBlogFeatureItem)) {
            itemView.setVisibility(View.VISIBLE);

            // A static field, so the last bound blog cell sets the night mode seen by every reader
            // of AndroidLiveCache.
            AndroidLiveCache.IS_NIGHT_MODE = nightMode;

            // Kept as a field because both click listeners read it when clicked; the hidden branch
            // does not clear it.
            blogItem = (LiveBlogFeatureItem) featureItems.get(0);

            cellLiveBlogView.setItem(feature, nightMode, ((SectionLayoutView.DefaultEnvironment) environment).getSectionLayoutView().liveBlogSvcUrl);
            cellLiveBlogView.setBlogItemClickListener(this);

            cellLiveBlogView.findViewById(R.id.label).setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    if (environment == null) {
                        return;
                    }
                    String labelText = null;
                    // A non-String tag or no tag leaves labelText null, which is still passed on.
                    if (v.getTag() instanceof String) {
                        labelText = v.getTag().toString();
                    }
                    String labelUrl = null;
                    if (blogItem != null && blogItem.getLink() != null) {
                        labelUrl = blogItem.getLink().getUrl();
                    }
                    ((SectionLayoutView.DefaultEnvironment) environment).onLabelClicked(labelText, labelUrl);
                }
            });

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View view) {
                    if (environment == null || blogItem == null) {
                        return;
                    }
                    // the blog url is passed with a trailing slash
                    String url = null;
                    Link link = blogItem.getLink();
                    if (link != null && !TextUtils.isEmpty(link.getUrl())) {
                        // For example a/b becomes a/b/ and a/b/ stays as is; a missing link or
                        // empty url passes null.
                        url = link.getUrl().endsWith("/") ? link.getUrl() : link.getUrl() + "/";
                    }
                    ((SectionLayoutView.DefaultEnvironment) environment).onLiveBlogClicked(url);
                }
            });
        } else {
            itemView.setVisibility(View.GONE);
        }
    }

    /**
     * Only logs; the holder releases nothing on unbind.
     */
    @Override public void unbind() {
        Log.d("Liveblogviewholder", "unbind "+this.inInitState);
    }
}
