/*
 * Supplies ad views to the article feature. getAdView inflates the article big-box layout and
 * passes the isPhone flag on. Both getAdPositions overloads return an empty SparseArray, and the
 * one-argument form delegates with null items. shouldSuppressAds always returns false.
 */
package com.selrator.ads.articles;

import com.selrator.maincontroller.R;
import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.selrator.ads.AdInfo;
import com.evrerel.flagship.features.articles.AdInjector;
import com.evrerel.flagship.features.articles.AdView;
import com.evrerel.flagship.features.articles.AdViewInfo;
import com.evrerel.flagship.features.articles.models.ArticleModel;

import java.util.List;

public class WlAdInjector implements AdInjector {

  public final LayoutInflater inflater;
  public final boolean isPhone;
  public AdInfo adInfo;
  public String sectionsAdKey;

  public WlAdInjector(Context context, boolean isPhone, AdInfo adInfo, String sectionsAdKey) {
    this.inflater = LayoutInflater.from(context);
    this.isPhone = isPhone;
    this.adInfo = adInfo;
    this.sectionsAdKey = sectionsAdKey;
  }

  @Override public boolean shouldSuppressAds() {
    return false;
  }

  @Override public SparseArray<AdViewInfo> getAdPositions(ArticleModel articleModel) {
    return getAdPositions(articleModel, null);
  }

  @Override public SparseArray<AdViewInfo> getAdPositions(ArticleModel articleModel, List<Object> items) {
    return new SparseArray<>();
  }

  @Override public AdView getAdView(int type, ViewGroup parent, ArticleModel item) {
    // The layout root must be an articles AdBigBoxView or a subclass such as TgamAdBigBoxView, or
    // this cast throws; attachToRoot is false, so the caller adds the view to parent.
    AdBigBoxView view = (AdBigBoxView) inflater.inflate(R.layout.article_ad_big_box, parent, false);
    view.setIsPhone(isPhone);
    return view;
  }

}
