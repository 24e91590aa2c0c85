/*
 * Binds a feature's first item into the wrapped ad view. It passes along the layout view's
 * night-mode flag, its phone flag and this holder's inInitState. Unbinding clears the row's click
 * listener and hands the rest of the cleanup to the ad view.
 */
package com.evrerel.flagship.features.pagebuilder.holders;

import com.evrerel.flagship.features.pagebuilder.AdView;
import com.evrerel.flagship.features.pagebuilder.SectionLayoutView;
import com.evrerel.flagship.features.sections.model.BaseFeatureItem;
import com.evrerel.flagship.features.sections.model.Feature;
import com.evrerel.flagship.features.sections.model.Item;

import java.util.List;

public class AdBigBoxViewHolder extends SectionLayoutView.VH {

  public final AdView adView;

  /**
   * The holder's item view is the ad view's own root view, so the holder and adView share one view
   * hierarchy.
   */
  public AdBigBoxViewHolder(AdView view) {
    super(view.getView());
    adView = view;
  }

  @Override
  public void bind(Item item, int position) {
    final boolean isNightMode =
        ((SectionLayoutView.DefaultEnvironment) environment).getSectionLayoutView().getNightModeEnabled();
    if (item instanceof Feature) {
      List<BaseFeatureItem> items = ((Feature) item).getItems();
      // A feature with no items leads to no call on the ad view at all.
      if (items.size() > 0) {
        BaseFeatureItem feature = items.get(0);
        adView.bind(
            feature,
            isNightMode,
            ((SectionLayoutView.DefaultEnvironment) environment).getSectionLayoutView().isPhone,
            inInitState);
      }
    }
  }

  @Override
  public void unbind() {
    itemView.setOnClickListener(null);
    adView.unbind();
  }
}
