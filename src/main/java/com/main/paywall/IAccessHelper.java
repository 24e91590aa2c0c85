/*
 * Declares the access checks for the signed-in user and device subscriptions that PaywallHelper
 * forwards to, with null-safe wrappers around each call.
 */
package com.main.paywall;

import com.main.paywall.database.model.User;

public interface IAccessHelper {

        //Capability of the User
        void verifyUserSubscriptionIfNeeded();
        PaywallResult verifyDeviceSubscriptionIfRequired();
        void linkDeviceSubscriptionIfNeeded();

        User getLoggedInUser();

        boolean isPreminumUser();
        boolean isUserLoggedIn();

        //If the user is a facebook user.
        boolean isLoggedInViaFacebook();
        boolean isLoggedInViaFacebookNative();
        boolean isLoggedInViaFacebookWebview();


        boolean isLoggedInViaTwitter();

        /**
         * PaywallResult has no members, so the value from verifyDeviceSubscriptionIfRequired
         * carries no data, and PaywallHelper.init ignores it.
         */
        class PaywallResult {}
    }
