/*
 * Receipt verification result that adds receipt, market, product, line item and transaction ids,
 * an expiry time and a subscribed flag to the inherited error and message.
 */
package com.selrator.paywall.model;

public class VerifyReceiptResponse extends DefaultResponse {

    public String receiptUuid;
    public String marketProvider;
    public String productId;
    public String lineItemId;
    public String transactionId;
    /**
     * Held as a long; it stays 0 when the body omits it, just as isSubscribed stays false.
     */
    public long expireTime;
    public boolean isSubscribed;

    public long getExpireTime() {
        return expireTime;
    }

    public String getLineItemId() {
        return lineItemId;
    }

    public String getMarketProvider() {
        return marketProvider;
    }

    public String getProductId() {
        return productId;
    }

    public String getReceiptUuid() {
        return receiptUuid;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public boolean isSubscribed() {
        return isSubscribed;
    }
}
