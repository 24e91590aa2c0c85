/*
 * Drives Facebook sign-in from the login screen. LoginActivity starts FacebookLoginActivity for a
 * result, and that activity hands over to the SDK's FacebookActivity. The test cancels the SDK
 * screen and checks that the cancel travels back without signing anyone in. Robolectric only
 * records starts, so each result is fed by hand in the order a device would deliver them: first to
 * FacebookLoginActivity, then to LoginActivity.
 */
package com.selrator.paywall.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.FacebookActivity;
import com.main.paywall.PaywallHelper;
import com.main.paywall.login.LoginHelper;
import com.main.paywall.ui.LoginActivity;
import com.selrator.LegacyApp;
import com.selrator.TgamApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import start.HostRunner;
import stubs.server.StubServer;

/** Facebook sign-in through the served SDK: with no Facebook here it ends cancelled and nobody is signed in. */
@RunWith(HostRunner.class)
@Config(application = TgamApp.class)
public class FacebookLoginActivityTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = LegacyApp.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void aFacebookSignInThatCannotCompleteEndsCancelled() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Intent request = new Intent(login, FacebookLoginActivity.class);
        // The FB provider's ordinal is the request code; the same request intent is later used to
        // hand the result back to the login screen.
        login.startActivityForResult(request, LoginHelper.Provider.FB.ordinal());
        // The intent the login screen recorded builds the real activity, since Robolectric does
        // not launch started activities itself.
        FacebookLoginActivity facebook = Robolectric.buildActivity(FacebookLoginActivity.class,
                shadowOf(login).getNextStartedActivity()).setup().get();

        // without a token the SDK hands over to its own login screen; here it can only be left
        ShadowActivity.IntentForResult sdk = shadowOf(facebook).getNextStartedActivityForResult();
        assertEquals(FacebookActivity.class.getName(), sdk.intent.getComponent().getClassName());
        // RESULT_CANCELED with no data stands for the reader leaving the SDK screen;
        // FacebookLoginActivity then finishes with the same code.
        shadowOf(facebook).receiveResult(sdk.intent, Activity.RESULT_CANCELED, null);
        assertTrue(facebook.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(facebook).getResultCode());
        // No current access token shows the SDK kept no session after the cancel.
        assertNull(AccessToken.getCurrentAccessToken());

        // The login screen gets the cancel as its child returned it; it stays open, and the
        // paywall still reports no signed-in user.
        shadowOf(login).receiveResult(request, Activity.RESULT_CANCELED, null);
        assertFalse(login.isFinishing());
        assertFalse(PaywallHelper.getInstance().isUserLoggedIn());
    }
}
