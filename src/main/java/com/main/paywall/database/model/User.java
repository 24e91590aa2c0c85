/*
 * Holds a user's identity, access and sign-in details as plain strings, each exposed both as a
 * public field and through a getter/setter pair. UserCursorDelegator fills every field from one
 * database row, and isLinked derives a flag from subscriptionProvider alone.
 */
package com.main.paywall.database.model;

public class User {

    /**
     * The fields are public, so code can bypass the setters; the accessors add no checks either
     * way.
     */
    public String userId;
    public String uuid;
    public String uuid2;

    public String accessLevel;
    /**
     * Kept as a string, not a date; no parsing or validation happens here.
     */
    public String accessExpiry;
    public String accessPurchaseLocation;

    /**
     * Filled from the userSignInProvider column by UserCursorDelegator.
     */
    public String singedInThrough;
    public String subscriptionProvider;

    public String extra1;
    public String extra2;

    public String displayName;

    public String getAccessExpiry() {
        return accessExpiry;
    }

    public String getAccessLevel() {
        return accessLevel;
    }

    public String getAccessPurchaseLocation() {
        return accessPurchaseLocation;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getExtra1() {
        return extra1;
    }

    public String getExtra2() {
        return extra2;
    }

    public String getSingedInThrough() {
        return singedInThrough;
    }

    public String getSubscriptionProvider() {
        return subscriptionProvider;
    }

    public String getUserId() {
        return userId;
    }

    public String getUuid() {
        return uuid;
    }

    public String getUuid2() {
        return uuid2;
    }

    public void setAccessExpiry(String accessExpiry) {
        this.accessExpiry = accessExpiry;
    }

    public void setAccessLevel(String accessLevel) {
        this.accessLevel = accessLevel;
    }

    public void setAccessPurchaseLocation(String accessPurchaseLocation) {
        this.accessPurchaseLocation = accessPurchaseLocation;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setExtra1(String extra1) {
        this.extra1 = extra1;
    }

    public void setExtra2(String extra2) {
        this.extra2 = extra2;
    }

    public void setSingedInThrough(String singedInThrough) {
        this.singedInThrough = singedInThrough;
    }

    public void setSubscriptionProvider(String subscriptionProvider) {
        this.subscriptionProvider = subscriptionProvider;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setUuid2(String uuid2) {
        this.uuid2 = uuid2;
    }

    /**
     * Tells whether the user has a subscription provider.
     *
     * @return - true if the subscription provider is anything other than "NONE"
     */
    public boolean isLinked() {
        // Requires subscriptionProvider to be set, because contentEquals is called on it. The
        // comparison is case-sensitive, so "none" or "" counts as linked and only exactly "NONE"
        // does not.
        return !subscriptionProvider.contentEquals("NONE");
    }

}
