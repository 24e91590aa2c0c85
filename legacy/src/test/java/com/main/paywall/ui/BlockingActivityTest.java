package com.main.paywall.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.PixelFormat;

import com.main.paywall.PaywallHelper;
import com.main.paywall.util.Common;
import com.main.paywall.util.Purchase;
import com.selrator.LegacyApp;
import com.selrator.TgamApp;
import com.selrator.maincontroller.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import start.HostRunner;
import stubs.server.StubServer;

/** Subscribing from the blocking paywall: the store answers unpaid; a purchase (set paid by the test) thanks the reader. */
@RunWith(HostRunner.class)
@Config(application = TgamApp.class)
public class BlockingActivityTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = LegacyApp.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static BlockingActivity paywall() {
        Intent intent = BlockingActivity.getLauncherIntent(androidx.test.core.app.ApplicationProvider.getApplicationContext(),
                Common.BlockingViewType.LimitReached);
        return Robolectric.buildActivity(BlockingActivity.class, intent).setup().get();
    }

    @Test
    public void theStoreOffersNothingToBuyAndTheReaderStaysUnpaid() throws Exception {
        BlockingActivity activity = paywall();
        activity.findViewById(R.id.purchase_button).performClick();
        // the host's store can't be reached: the wait ends and the offers screen says there is nothing to buy
        LegacyApp.await(() -> activity.getCurrentSupportFragment() instanceof BuySubscriptionFragment
                && !ShadowDialog.getLatestDialog().isShowing() && "No subscriptions available".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(PaywallHelper.getInstance().isPremiumUser());
        // the offers screen covers the paywall's text under it
        assertEquals(PixelFormat.OPAQUE, activity.getCurrentSupportFragment().getView().getBackground().getOpacity());
    }

    @Test
    public void aPurchaseOpensTheThankYouScreen() throws Exception {
        BlockingActivity activity = paywall();
        // paid, by the test: the store's purchase as the billing client hands it on
        activity.handlePurchase(new Purchase("subs", "{\"orderId\":\"test-order\",\"productId\":\"news_monthly\","
                + "\"purchaseToken\":\"test-token\",\"autoRenewing\":true,\"purchaseState\":0}", "", 0));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ThankYouActivity.class.getName(), next.getComponent().getClassName());
        // nobody is signed in: the thanks ask to sign up or log in, with one way to skip
        ThankYouActivity thanks = Robolectric.buildActivity(ThankYouActivity.class, next).setup().get();
        assertEquals("Thank you for subscribing\nLog in or sign up to link your subscription to an account.\nSign up\nLog in\nSkip\nNews\n",
                LegacyApp.visibleText(thanks.getWindow().getDecorView()));
    }

    @Test
    public void aPurchaseFromTheThanksLeavesOnlyTheThanks() throws Exception {
        // the thank-you screen that offers a subscription, then a purchase (set paid by the test)
        ThankYouActivity thanks = Robolectric.buildActivity(ThankYouActivity.class, new Intent().putExtra("screen_type", 0)).setup().get();
        LegacyApp.tap(thanks.findViewById(R.id.purchase_link));
        LegacyApp.await(() -> thanks.getCurrentSupportFragment() instanceof BuySubscriptionFragment);
        thanks.handlePurchase(new Purchase("subs", "{\"orderId\":\"test-order\",\"productId\":\"news_monthly\","
                + "\"purchaseToken\":\"test-token\",\"autoRenewing\":true,\"purchaseState\":0}", "", 0));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // the offers are gone: only the thanks stand in the screen
        assertEquals("Thank you for subscribing\nLog in or sign up to link your subscription to an account.\nSign up\nLog in\nSkip\nNews\n",
                LegacyApp.visibleText(thanks.getWindow().getDecorView()));
    }
}
