/*
 * Declares a single-method callback that receives a list of billing SkuDetails.
 */
package com.main.paywall;

import com.android.billingclient.api.SkuDetails;

import java.util.List;

public interface IapResponseListener {

    void onSuccess(List<SkuDetails> skuDetailsList);
}
