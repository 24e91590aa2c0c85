/*
 * Extra login data: a JWT, the subscription expiry time and the subscription provider, all kept as
 * strings.
 */
package com.selrator.paywall.model;

import com.google.gson.Gson;

public class UserExtras {
    public String jwt;
    public String subscriptionExpireTime;
    public String subscriptionProvider;

    public String getJwt() {
        return jwt;
    }

    public String getSubscriptionExpireTime() {
        return subscriptionExpireTime;
    }

    public String getSubscriptionProvider() {
        return subscriptionProvider;
    }

    /**
     * Returns this object's Gson JSON form, with the field names as keys.
     */
    @Override
    public String toString() {
        Gson gson = new Gson();
        return gson.toJson(this).toString();
    }
}
