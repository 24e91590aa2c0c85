/*
 * Adapts an AdView to the article list: the list row is the ad's own view, and binding passes
 * inline-ad data on to the ad.
 */
package com.evrerel.flagship.features.articles.recycler;

import android.view.View;

import com.evrerel.flagship.features.articles.AdView;
import com.evrerel.flagship.features.articles.models.InlineAdItem;

public class AdViewHolder extends ArticleContentHolder {
    public final AdView adView;

    public AdViewHolder(final AdView adView) {
        super(adView.getView());
        this.adView = adView;
    }

    @Override
    public void bind(final Object item, int position, AdapterHelper adapter) {
        super.bind(item, position, adapter);
        // Other item types are only recorded by the base class, and the ad view keeps whatever it
        // showed before.
        if (item instanceof InlineAdItem) {
            final InlineAdItem adItem = (InlineAdItem) item;
            adView.bind(adItem.getAdViewInfo());
        }
    }

    public View getItemView() {
        return adView.getView();
    }

    @Override
    public void unbind() {
        adView.unbind();
        super.unbind();
    }
}
