/*
 * Answers login and access questions from the locally stored user and the billing helper's cached
 * subscription, and syncs a device purchase with the server. verifyDeviceSubscriptionIfRequired
 * verifies an unverified subscription, stores the returned receipt UUID and expiry, then calls
 * linkDeviceSubscriptionIfNeeded. An already verified subscription goes straight to linking. A
 * successful link marks the subscription synced; a failed one clears its verified flag, so the
 * next verification pass sends it again. verifyUserSubscriptionIfNeeded refetches and stores the
 * user when access looks stale. All server calls are enqueued and report back through
 * IResponseListener callbacks.
 */
package com.main.paywall;

import android.text.TextUtils;

import com.main.paywall.database.DataHelper;
import com.main.paywall.database.model.Subscription;
import com.main.paywall.database.model.User;
import com.main.paywall.network.IAPIManager;
import com.main.paywall.network.IDefaultAPIResponse;
import com.main.paywall.network.IResponseListener;
import com.main.paywall.network.model.CommonSubscription;
import com.main.paywall.network.model.CommonUser;
import com.selrator.paywall.TGAMAPIManager;
import com.selrator.paywall.TGAMAPIManagerLoginCallback;
import com.selrator.paywall.TGAMAPIManagerLinkSubscriptionCallback;

import java.util.Date;

public class AccessHelper implements IAccessHelper {
    public User getLoggedInUser() {
        return DataHelper.getLoggedInUser();
    }

    public boolean isLoggedInViaFacebook() {
        User user = DataHelper.getLoggedInUser();

        if (user != null) {
            // Counts both native and webview Facebook sign-ins; the next two methods split them.
            if (user.getSingedInThrough().equals("FACEBOOK")
                    || user.getSingedInThrough().equals("FACEBOOK_WEBVIEW")) {
                return true;
            }
        }

        return false;
    }

    public boolean isLoggedInViaFacebookNative(){
        User user = DataHelper.getLoggedInUser();

        if (user != null) {
            if (user.getSingedInThrough().equals("FACEBOOK")) {
                return true;
            }
        }

        return false;
    }

    public boolean isLoggedInViaFacebookWebview(){
        User user = DataHelper.getLoggedInUser();

        if (user != null) {
            if (user.getSingedInThrough().equals("FACEBOOK_WEBVIEW")) {
                return true;
            }
        }

        return false;
    }

    public boolean isLoggedInViaTwitter() {
        User user = DataHelper.getLoggedInUser();

        if (user != null)
            if (user.getSingedInThrough().equals("TWITTER")
                    || user.getSingedInThrough().equals("TWITTER_WEBVIEW")) {
                return true;
            }
        return false;
    }

    public boolean isPreminumUser() {
        // An active store subscription grants premium on its own, even with no logged-in user.
        if (PaywallHelper.getInstance().billingHelper.isSubscriptionActive()) return true;

        User user = DataHelper.getLoggedInUser();
        if (user == null) return false;

        // Only all_access users qualify. Expiry is a string of epoch milliseconds; a missing or
        // unparseable value leaves expiryDate null.
        if ("all_access".equals(user.getAccessLevel())) {
            Date expiryDate = null;
            String expiryDateString = user.getAccessExpiry();
            try {
                if (expiryDateString != null) {
                    expiryDate = new Date(Long.parseLong(expiryDateString));
                }
            } catch (Exception e) {
            }

            // A null expiry counts as never expiring. For example, "0" parses to 1970, which is
            // not after now, so the result is false.
            return (expiryDate == null || expiryDate.after(new Date(System.currentTimeMillis())));
        }

        return false;
    }

    public boolean isUserLoggedIn() {
        return DataHelper.getLoggedInUser() != null;
    }

    public void linkDeviceSubscriptionIfNeeded() {
        User loggedInUser = DataHelper.getLoggedInUser();

        if (loggedInUser == null) return;

        Subscription subscription = PaywallHelper.getInstance().billingHelper.getCachedSubscription();

        // A synced subscription is skipped, so it is linked only until one link call succeeds.
        if (subscription == null || subscription.isSynced()) return;

        // At least one of the receipt UUID or the purchase token is needed to link.
        if (TextUtils.isEmpty(subscription.getSubUUID()) && TextUtils.isEmpty(subscription.getPurchaseToken())) return;

        if (loggedInUser.isLinked()) return;

        IResponseListener responseListener = new IResponseListener() {
            @Override
            public void onSuccess(IDefaultAPIResponse response) {
                // Reads the cached subscription again when the callback runs, instead of using the
                // one captured at enqueue time.
                Subscription subscription = PaywallHelper.getInstance().billingHelper.getCachedSubscription();
                if (subscription != null) {
                    subscription.setSynced(true);
                    DataHelper.updatesSubscriptionDetails(subscription);
                }
            }

            @Override
            public void onFailure(String failureCode, String failureMessage) {
                Subscription subscription = PaywallHelper.getInstance().billingHelper.getCachedSubscription();
                if (subscription != null) {
                    // Clearing the verified flag makes the next verifyDeviceSubscriptionIfRequired
                    // call verify it again.
                    subscription.setVerified(false);
                    DataHelper.updatesSubscriptionDetails(subscription);
                }
            }
        };

        IAPIManager apiManager = PaywallHelper.getInstance().apiManager;
        // Requires the API manager to be a TGAMAPIManager; any other type throws
        // ClassCastException here.
        TGAMAPIManager manager = (TGAMAPIManager) apiManager;
        // Link the subscription on the server, then report the result to the listener
        manager.tgamAPI.linkSubscription(subscription.getSubUUID())
                .enqueue(new TGAMAPIManagerLinkSubscriptionCallback(manager, responseListener, subscription.getPurchaseToken(), subscription.getStoreSKU()));
    }

    /**
     * Always returns null; the outcome is applied asynchronously through the callbacks.
     */
    public PaywallResult verifyDeviceSubscriptionIfRequired() {


        Subscription subscription = PaywallHelper.getInstance().billingHelper.getCachedSubscription();
        if (subscription != null) {
            if (!subscription.isVerified()) {
                ((TGAMAPIManager) PaywallHelper.getInstance().apiManager).verifyDeviceSubscription(subscription.getPurchaseToken(), subscription.getStoreSKU(), new IResponseListener() {
                    @Override
                    public void onSuccess(IDefaultAPIResponse response) {
                        Subscription subscription = PaywallHelper.getInstance().billingHelper.getCachedSubscription();
                        if (subscription != null) {
                            subscription.setVerified(true);
                            // Requires the success response to be a CommonSubscription; its
                            // receipt UUID then becomes the link key.
                            CommonSubscription commonSubscription = (CommonSubscription) response;
                            subscription.setSubUUID(commonSubscription.receiptUuid);
                            subscription.setExpirationDate(commonSubscription.expireTime);
                            DataHelper.updatesSubscriptionDetails(subscription);
                        }

                        // Runs even if the cached subscription is gone; linking then returns early
                        // because it finds no subscription.
                        linkDeviceSubscriptionIfNeeded();
                    }

                    @Override
                    public void onFailure(String failureCode, String failureMessage) {

                    }
                });
            } else {

                linkDeviceSubscriptionIfNeeded();
            }
        }

        return null;
    }

    public void verifyUserSubscriptionIfNeeded() {
        User loggedInUser = DataHelper.getLoggedInUser();
        if (loggedInUser == null) return;

        String accessLevel = loggedInUser.getAccessLevel();
        // Returns early for users whose access level is neither all_access nor no_access and who
        // have a uuid2. Every other user goes on to the checks below.
        if (!"all_access".equals(accessLevel) && !"no_access".equals(accessLevel) && !TextUtils.isEmpty(loggedInUser.getUuid2()))
            return;

        Date expiryDate = null;
        String expiryDateString = loggedInUser.getAccessExpiry();
        try {
            if (expiryDateString != null) {
                expiryDate = new Date(Long.parseLong(expiryDateString));
            }
        } catch (Exception e) {
        }

        // Example: an all_access user with a uuid2 and a future expiry needs no check. The same
        // user with a past expiry, or any no_access user, is fetched again.
        boolean requiresVerification = (expiryDate != null && expiryDate.before(new Date(System.currentTimeMillis()))) ||
                "no_access".equals(accessLevel) || TextUtils.isEmpty(loggedInUser.getUuid2());

        if (!requiresVerification) return;

        IResponseListener responseListener = new IResponseListener() {
            @Override
            public void onSuccess(IDefaultAPIResponse response) {
                CommonUser commonUser = (CommonUser) response;
                // Replaces the stored user with the server copy, tagged with its source.
                DataHelper.setPaywallUser(commonUser, commonUser.getSource());
            }

            @Override
            public void onFailure(String failureCode, String failureMessage) {

            }
        };

        TGAMAPIManager manager = (TGAMAPIManager) PaywallHelper.getInstance().apiManager;
        // Fetch the current user from the server and store it
        manager.tgamAPI.getUser().enqueue(new TGAMAPIManagerLoginCallback(manager, responseListener));
    }
}
