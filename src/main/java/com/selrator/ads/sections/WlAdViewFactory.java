/*
 * Creates section-front ad views for the page builder. getAdBigBoxVew inflates the section big-box
 * layout without attaching it to parent. When the root is a sections AdBigBoxView, it hands over
 * the shared adInfo before the view is bound. getAdStoryListView returns null.
 */
package com.selrator.ads.sections;

import com.selrator.maincontroller.R;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.selrator.ads.AdInfo;
import com.evrerel.flagship.features.pagebuilder.AdView;
import com.evrerel.flagship.features.pagebuilder.AdViewFactory;

public class WlAdViewFactory implements AdViewFactory {
  public final LayoutInflater inflater;

  public AdInfo adInfo;

  public WlAdViewFactory(Context context, AdInfo adInfo) {
    this.inflater = LayoutInflater.from(context);
    this.adInfo = adInfo;
  }

  @Override public AdView getAdStoryListView(ViewGroup parent) {
    return null;
  }

  @Override public AdView getAdBigBoxVew(ViewGroup parent) {
    // The layout root must implement the page-builder AdView, or this cast throws.
    AdView view = (AdView) inflater.inflate(R.layout.sf_ad_big_box, parent, false);
    // A root of any other AdView type is returned as inflated, without adInfo or a listener call.
    if (view instanceof AdBigBoxView) {
      ((AdBigBoxView) view).setAdInfo(adInfo);
      view.setAdViewListener(null);
    }
    return view;
  }
}
