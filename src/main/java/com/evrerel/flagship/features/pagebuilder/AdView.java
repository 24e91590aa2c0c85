package com.evrerel.flagship.features.pagebuilder;

import android.view.View;

import com.evrerel.flagship.features.sections.model.BaseFeatureItem;

/**
 * An ad cell of a section front: bound to the feature's ad item, unbound when recycled.
 */
public interface AdView {
  void bind(BaseFeatureItem item, boolean connected, boolean darkModeEnabled, boolean isTablet);

  View getView();

  void setAdViewListener(AdViewListener listener);

  void unbind();
}
