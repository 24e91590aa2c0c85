/*
 * Shows an item's label in a CellLabelView that is itself the holder's root view. It uses the
 * item's alignment and the night-mode flag, adds a ripple, and sends label clicks to the
 * environment's onLabelClicked.
 */
package com.evrerel.flagship.features.pagebuilder.holders;

import android.view.View;

import com.evrerel.flagship.features.pagebuilder.CellLabelView;
import com.evrerel.flagship.features.pagebuilder.ModelHelper;
import com.evrerel.flagship.features.pagebuilder.SectionLayoutView;
import com.evrerel.flagship.features.sections.model.Item;
import com.evrerel.flagship.features.sections.model.Label;

public class LabelViewHolder extends SectionLayoutView.VH implements StyleHolder {

  public final CellLabelView labelView;

  public LabelViewHolder(View view) {
    super(view);
    labelView = (CellLabelView) view;
  }

  @Override
  public void bind(Item item, int position) {
    addRippleEffectToViews(labelView);
    Label label = item.getLabel();
    final boolean isNightMode =
        ((SectionLayoutView.DefaultEnvironment) environment).getSectionLayoutView().getNightModeEnabled();
    labelView.setLabel(label, ModelHelper.getItemAlignment(item), isNightMode);
    labelView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The URL comes from the clicked view's tag. If there is no tag, or the tag is not a
        // String, null is passed on.
        String labelClickUrl = null;
        if (v.getTag() instanceof String) {
          labelClickUrl = v.getTag().toString();
        }
        ((SectionLayoutView.DefaultEnvironment) environment).onLabelClicked(labelClickUrl, null);
      }
    });
  }
}
