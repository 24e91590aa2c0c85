// Stand-in for Google Mobile Ads 20+ (see MobileAds.java): a banner view that stays empty. A request goes to no ad
// server: the view's listener hears on the main thread that no ad filled it, with the unit, size and targeting asked.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.google.android.gms.ads.admanager.AdManagerAdRequest;

public final class AdView extends FrameLayout {
    private String adUnitId;
    private AdSize adSize;
    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdManagerAdRequest request) {
        AdListener listener = adListener;
        if (listener == null) return;
        LoadAdError error = new LoadAdError(LoadAdError.ERROR_CODE_NO_FILL, "No fill for " + adUnitId + " " + adSize
                + " targeting " + request.getCustomTargeting() + " page " + request.getContentUrl());
        new Handler(Looper.getMainLooper()).post(() -> listener.onAdFailedToLoad(error));
    }
}
