package com.appsflyer.lvl;

import android.content.Context;

/**
 * Stand-in for AppsFlyer's licence-verification library (com.appsflyer:lvl, not served), which the
 * AppsFlyer SDK calls when it is present. There is no licence service here: every check is refused,
 * and the listener hears of the failure.
 */
public final class AppsFlyerLVL {

  /** The SDK's listener of a check's answer. */
  public interface resultListener {
    void onLvlResult(String signedData, String signature);

    void onLvlFailure(Exception error);
  }

  private AppsFlyerLVL() {}

  public static void checkLicense(long nonce, Context context, resultListener listener) {
    listener.onLvlFailure(new Exception("no licence service: the check is refused"));
  }
}
