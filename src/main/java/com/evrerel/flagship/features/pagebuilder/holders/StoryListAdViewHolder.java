/*
 * Adapts an AdView into a section list holder: the ad's own view becomes the item view, binding
 * hands the ad item of a StoryListAd to the AdView, and unbinding is passed straight to the
 * AdView.
 */
package com.evrerel.flagship.features.pagebuilder.holders;

import com.evrerel.flagship.features.pagebuilder.AdView;
import com.evrerel.flagship.features.pagebuilder.SectionLayoutView;
import com.evrerel.flagship.features.sections.model.AdItem;
import com.evrerel.flagship.features.sections.model.Item;
import com.evrerel.flagship.features.sections.model.StoryListAd;

/**
 * ViewHolder wrapper for {@link AdView}
 */

public class StoryListAdViewHolder extends SectionLayoutView.VH {

    public final AdView adView;

    public StoryListAdViewHolder(AdView adView) {
        super(adView.getView());
        this.adView = adView;
    }

    @Override
    public void bind(Item item, int position) {
        // The cast throws ClassCastException if any item other than a StoryListAd is bound to this
        // holder.
        StoryListAd ad = (StoryListAd) item;
        if (!inInitState) {
            AdItem adItem = ad.getAdItem();
            adView.bind(
                    adItem,
                    environment.isNightModeEnabled(),
                    environment.isNightModeEnabled(),
                    inInitState);
        }
    }

    @Override
    public void unbind() {
        adView.unbind();
    }
}
