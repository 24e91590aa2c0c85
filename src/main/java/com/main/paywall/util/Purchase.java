package com.main.paywall.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A store purchase as the paywall keeps it: the purchase JSON from Google Play, its signature and
 * the billing response code, with the fields read from the JSON.
 */
public class Purchase {
    public String mItemType;
    public String mOrderId;
    public String mPackageName;
    public String mSku;
    public long mPurchaseTime;
    public int mPurchaseState;
    public String mToken;
    public String mOriginalJson;
    public String mSignature;
    public boolean mIsAutoRenewing;
    public int responseCode;

    public Purchase(String itemType, String jsonPurchaseInfo, String signature, int responseCode) throws JSONException {
        mItemType = itemType;
        mOriginalJson = jsonPurchaseInfo;
        JSONObject o = new JSONObject(mOriginalJson);
        mOrderId = o.optString("orderId");
        mPackageName = o.optString("packageName");
        mSku = o.optString("productId");
        mPurchaseTime = o.optLong("purchaseTime");
        mPurchaseState = o.optInt("purchaseState");
        mToken = o.optString("token", o.optString("purchaseToken"));
        mIsAutoRenewing = o.optBoolean("autoRenewing");
        mSignature = signature;
        this.responseCode = responseCode;
    }

    public String getItemType() { return mItemType; }
    public String getOrderId() { return mOrderId; }
    public String getPackageName() { return mPackageName; }
    public String getSku() { return mSku; }
}
