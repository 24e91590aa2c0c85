/*
 * Subscription response from the API; of the constructor's arguments, only the expiry time in
 * milliseconds and the receipt id are kept.
 */
package com.main.paywall.network.model;

import com.main.paywall.network.IDefaultAPIResponse;

public class CommonSubscription implements IDefaultAPIResponse {

    public String receiptUuid;
    public long expireTime;

    public CommonSubscription(long expireTimeMillis, boolean isEligible, String provider, String skuId, String periodText, String receiptUuid, String paymentDate){
        this.expireTime = expireTimeMillis;
        this.receiptUuid = receiptUuid;
    }
}
