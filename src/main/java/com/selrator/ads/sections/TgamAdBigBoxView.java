/*
 * A section-front ad view that inherits all of AdBigBoxView's binding, targeting and listener
 * behaviour and overrides only getNetworkExtras, the hook bind calls just before building the
 * banner.
 */
package com.selrator.ads.sections;

import android.content.Context;
import android.util.AttributeSet;

@SuppressWarnings("unused")
public class TgamAdBigBoxView extends com.selrator.ads.sections.AdBigBoxView {

  public TgamAdBigBoxView(Context context) {
    super(context);
  }

  public TgamAdBigBoxView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public TgamAdBigBoxView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  @Override
  public void getNetworkExtras(Context context) {

  }
}
