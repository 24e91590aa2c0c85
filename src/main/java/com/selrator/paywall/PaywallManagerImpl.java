/*
 * Supplies the app-specific values and hooks that the shared paywall library requests through
 * PaywallManager. These include the session cookie, resource strings, the metering code and limit
 * check, the purchasable SKUs, the blocking-screen intent, and analytics events. Most tracking
 * methods forward directly to the TgamMeasurementBase singleton. A successful sign-in also reads
 * the locally saved favorite articles and syncs them into the bookmark manager on the main thread.
 * Several hooks return fixed null, false, 0 or true values.
 */
package com.selrator.paywall;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.main.paywall.PaywallHelper;
import com.main.paywall.model.ArticleMeta;
import com.main.paywall.ui.BlockingActivity;
import com.main.paywall.util.Common;
import com.selrator.PaywallArticleMeta;
import com.selrator.PaywallManager;
import com.selrator.TgamApp;
import com.selrator.content.TgamContentManager;
import com.selrator.tracking.TgamMeasurementBase;
import com.telravex.headliner.R;
import com.evrerel.flagship.analyticsbase.ArticleTrackingContainer;
import com.evrerel.flagship.features.articles.models.UserArticleStatus;

import java.util.List;
import java.util.regex.Pattern;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;

public class PaywallManagerImpl implements PaywallManager {

    @Override
    public String getSessionCookie() {
        PaywallHelper paywallHelper = PaywallHelper.getInstance();
        // The cast requires the helper's API manager to be a TGAMAPIManager; any other type throws
        // a ClassCastException here.
        TGAMAPIManager apiManager = (TGAMAPIManager)paywallHelper.apiManager;
        // Until a cookie interceptor exists, an empty string is returned rather than null.
        if(apiManager.cookieInterceptor!=null) {
            return apiManager.cookieInterceptor.retrieveSessionCookie();
        }
        return "";
    }

    @Override
    public String getFacebookSecretForAPI(Context context) {
        return context.getString(R.string.facebook_app_access_token_secret);
    }

    @Override
    public String getBaseEncryptionkey(Context context) {
        return context.getString(R.string.app_bas64_public_key);
    }


    @Override
    public String getMeteringCode(String url) {
        return ArticleMeta.getMeteringCode(url);

    }

    @Override
    public boolean shouldShowSkipInThankyouScreen() {
        return true;
    }


    @Override
    public void trackSignInSelected(Object object) {
        // The library passes an untyped object, which must be an ArticleTrackingContainer or the
        // cast throws.
        TgamMeasurementBase.getInstance().trackSignInSelected((ArticleTrackingContainer)object);
    }

    @Override
    public void trackRegistrationSelected() {
        TgamMeasurementBase.getInstance().trackRegistrationSelected();

    }

    @Override
    public void trackRegistrationAttempt() {
        TgamMeasurementBase.getInstance().trackRegistrationAttempt();

    }

    @Override
    public void trackRegistrationSuccessful() {
        TgamMeasurementBase.getInstance().trackRegistrationSuccessful();

    }

    @Override
    public void trackRegistrationSubmittedView() {
        TgamMeasurementBase.getInstance().trackRegistrationSubmittedView();

    }

    @Override
    public void trackAuthenticationView() {
        TgamMeasurementBase.getInstance().trackAuthenticationView();

    }

    @Override
    public void trackSignInSuccessful() {
        TgamMeasurementBase.getInstance().trackSignInSuccessful();
        // sync the locally saved favorite articles with the bookmark manager
        final TgamContentManager contentManager = (TgamContentManager) TgamApp.instance.getContentManager();
        // Wrapping the content manager in a one-item Observable lets the favorites query run
        // through RxJava, with its result delivered to the main thread for the bookmark sync.
        final Observable  adapter = Observable.just(contentManager);
        adapter.take(1)
                .flatMap(new Func1() {
                    @Override
                    public Object call(Object o) {
                        final TgamContentManager contentManager = (TgamContentManager) o;
                        // The returned Observable is flattened, so the list it emits reaches the
                        // subscriber below.
                        return contentManager.getUserArticlesByStatusTypeOffline(UserArticleStatus.Type.FAVORITE);

                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1() {
                    @Override
                    public void call(Object o) {
                        // The emitted value is treated as a raw List and passed unchanged to the
                        // bookmark manager.
                        List posts = (List) o;
                        TgamApp.instance.getBookmarkArticleManager().syncBookmarks(posts);
                    }
                });
    }

    @Override
    public void trackForgotPasswordView() {
        TgamMeasurementBase.getInstance().trackForgotPasswordView();

    }

    @Override
    public void trackLogout() {
        TgamMeasurementBase.getInstance().trackLogout();

    }

    @Override
    public boolean shouldSetupAccountDescriptionsInRegistration() {
        return false;
    }

    @Override
    public String getAppSpecificLoginDescriptionPostLoginForExistingSubs(Context context, int descriptionPostLogin) {
        return null;
    }

    @Override
    public CharSequence getLogInTextInPurchaseScreen(Context context) {
        return null;
    }

    @Override
    public int getLogInViewType() {
        return 0;
    }

    @Override
    public List<String> getAvailableSkusForPurchase() {
        // Reads the SKU list from the app config on every call, with no copy kept here.
        return TgamApp.getConfig().getPaywall().getValidSkusForPurchase();
    }

    @Override
    public Pattern getPasswordPattern() {
        return null;
    }

    @Override
    public Pattern getRegistrationPasswordPattern() {
        return null;
    }

    @Override
    public void startWebviewLoginFlow(Activity activity, boolean isFromLogin) {
    }

    @Override
    public Intent getBlockingActivityIntent(Context context, String paywallType) {
        // Only the exact string "paidOnly" selects the subscriber-only screen; null, a different
        // case or any other value selects the limit-reached screen.
        return BlockingActivity.getLauncherIntent(context,"paidOnly".equals(paywallType) ? Common.BlockingViewType.SubscriberOnly : Common.BlockingViewType.LimitReached);
    }

    @Override
    public void trackPaywallShown(Object articleTrackingContainers) {
        // The object must be an ArticleTrackingContainer; any other type makes the cast throw.
        TgamMeasurementBase.getInstance().trackPaywallShown((ArticleTrackingContainer) articleTrackingContainers);
    }

    @Override
    public void trackPaywallDismissed() {

    }

    @Override
    public boolean isAtLimit(PaywallArticleMeta articleMeta) {
        // Builds the library's ArticleMeta from just the URL and access level, then lets the
        // helper decide whether the limit is reached.
        return PaywallHelper.getInstance().isAtLimit(new ArticleMeta(articleMeta.articleUrl,articleMeta.accessLevel));
    }
}
