/*
 * Contract for billing helpers: initAndCheckSubscription receives a context, paywall config and
 * SDK version name, and the other methods report whether a subscription is active, get or set a
 * cached Subscription, and answer hasNotSynced.
 */
package com.main.paywall;

import android.content.Context;

import com.main.paywall.database.model.Subscription;

public interface IBillingHelper {
    void initAndCheckSubscription(Context context, PaywallConfig paywallConfig, String sdkVersionName);

    boolean isSubscriptionActive();

    void setCachedSubscription(Subscription sub);

    Subscription getCachedSubscription();

    boolean hasNotSynced();
}
