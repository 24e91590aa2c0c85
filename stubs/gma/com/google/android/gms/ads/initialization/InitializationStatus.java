// Stand-in for Google Mobile Ads 20+ (see MobileAds.java): the status start-up reports, with no adapters.
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
