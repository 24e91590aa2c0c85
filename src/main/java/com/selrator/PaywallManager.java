/*
 * Contract for paywall behaviour. It covers event tracking for paywall, sign-in and registration
 * screens, metering and limit checks, launching the web-view login flow, and building the
 * blocking-screen intent. It also supplies configuration values such as password patterns, keys,
 * the session cookie and the SKUs offered for purchase.
 */
package com.selrator;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.List;
import java.util.regex.Pattern;

public interface PaywallManager {
    void trackLogout();
    void trackPaywallShown(Object article);
    void trackPaywallDismissed();
    boolean isAtLimit(PaywallArticleMeta article);
    void startWebviewLoginFlow(Activity activity, boolean startWithRegistration);
    Intent getBlockingActivityIntent(Context context, String url);
    boolean shouldSetupAccountDescriptionsInRegistration();
    void trackForgotPasswordView();
    void trackSignInSuccessful();
    void trackSignInSelected(Object reason);
    void trackAuthenticationView();
    CharSequence getLogInTextInPurchaseScreen(Context context);
    void trackRegistrationSelected();
    void trackRegistrationAttempt();
    void trackRegistrationSuccessful();
    void trackRegistrationSubmittedView();

    boolean shouldShowSkipInThankyouScreen();

    /**
     * Sign-in and registration validate passwords with separate patterns.
     */
    Pattern getPasswordPattern();
    Pattern getRegistrationPasswordPattern();
    String getFacebookSecretForAPI(Context context);
    int getLogInViewType();
    String getBaseEncryptionkey(Context context);
    String getSessionCookie();
    String getMeteringCode(String url);
    List<String> getAvailableSkusForPurchase();
    String getAppSpecificLoginDescriptionPostLoginForExistingSubs(Context context, int viewType);
}
