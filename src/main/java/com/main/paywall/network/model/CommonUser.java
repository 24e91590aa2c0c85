/*
 * User data returned by the API, held in public fields that can be read directly or through the
 * matching getters.
 */
package com.main.paywall.network.model;

import com.main.paywall.network.IDefaultAPIResponse;

public class CommonUser implements IDefaultAPIResponse {
    public String guid;
    public String guid2;
    public String displayName;
    public String source;
    public String email;
    public String subscriptionProvider;
    /**
     * Kept as a string, unlike the millisecond long that CommonSubscription uses for its expiry.
     */
    public String subscriptionExpireTime;
    public boolean isSubscriber;
    /**
     * The only field with an explicit default; the others stay null or false until something
     * assigns them.
     */
    public boolean shouldSignInDirectly = false;
    public String extra1;
    public String extra2;

    public String getGuid() {
        return guid;
    }

    public String getGuid2() {
        return guid2;
    }

    public String getExtra1() {
        return extra1;
    }

    public String getExtra2() {
        return extra2;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getEmail() {
        return email;
    }

    public String getSubscriptionExpireTime() {
        return subscriptionExpireTime;
    }

    public String getSubscriptionProvider() {
        return subscriptionProvider;
    }

    public boolean isSubscriber() {
        return isSubscriber;
    }

    public String getSource() {
        return source;
    }
}
