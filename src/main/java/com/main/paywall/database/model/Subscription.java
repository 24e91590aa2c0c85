/*
 * Plain holder for the values of one subscription row, with a getter and setter for each field and
 * no checks or conversions between them.
 */
package com.main.paywall.database.model;

import java.security.GeneralSecurityException;

/**
 * The stored row of the single device subscription (subscriptionTable).
 */
public class Subscription {
    /**
     * Unset longs, ints and booleans read as 0 or false, and unset strings read as null; nothing
     * here tells an unset date apart from a stored 0.
     */
    private long expirationDate;
    /**
     * No setter keeps startDate, transactionDate and expirationDate in any order, so an expiration
     * before the start is stored as given.
     */
    private long startDate;
    private long transactionDate;
    private String receiptInfo;
    private String receiptNumber;
    private String storeSKU;
    private String purchaseToken;
    /**
     * Both flags start false and change only through their setters.
     */
    private boolean synced;
    private boolean verified;
    private String subUUID;
    private String signature;
    private int responseCode;

    public long getExpirationDate() { return expirationDate; }
    public void setExpirationDate(long expirationDate) { this.expirationDate = expirationDate; }
    public long getStartDate() { return startDate; }
    public void setStartDate(long startDate) { this.startDate = startDate; }
    public long getTransactionDate() { return transactionDate; }
    public void setTransactionDate(long transactionDate) { this.transactionDate = transactionDate; }
    /**
     * Declares GeneralSecurityException even though it only returns the field, so each caller must
     * catch or rethrow it.
     */
    public String getReceiptInfo() throws GeneralSecurityException { return receiptInfo; }
    public void setReceiptInfo(String receiptInfo) { this.receiptInfo = receiptInfo; }
    public String getReceiptNumber() { return receiptNumber; }
    public void setReceiptNumber(String receiptNumber) { this.receiptNumber = receiptNumber; }
    public String getStoreSKU() { return storeSKU; }
    public void setStoreSKU(String storeSKU) { this.storeSKU = storeSKU; }
    public String getPurchaseToken() { return purchaseToken; }
    public void setPurchaseToken(String purchaseToken) { this.purchaseToken = purchaseToken; }
    public boolean isSynced() { return synced; }
    public void setSynced(boolean synced) { this.synced = synced; }
    public boolean isVerified() { return verified; }
    public void setVerified(boolean verified) { this.verified = verified; }
    public String getSubUUID() { return subUUID; }
    public void setSubUUID(String subUUID) { this.subUUID = subUUID; }
    public String getSignature() { return signature; }
    public void setSignature(String signature) { this.signature = signature; }
    public int getResponseCode() { return responseCode; }
    public void setResponseCode(int responseCode) { this.responseCode = responseCode; }
}
