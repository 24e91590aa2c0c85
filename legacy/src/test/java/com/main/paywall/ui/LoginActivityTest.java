/*
 * Drives the login, email registration, password reset and settings sign-out screens under
 * Robolectric, against the StubServer that LegacyApp.start brings up for each test with
 * PaywallHelper emptied. The helpers enter and register fill the fragments' public fields and
 * click without waiting. Each test then calls LegacyApp.await, which runs the main looper until
 * PaywallHelper's signed-in state or a dialog's shown text has changed. Sign-in state lives in
 * PaywallHelper's singleton, so what LoginFragment sets is what other activities read afterwards.
 */
package com.main.paywall.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.text.method.PasswordTransformationMethod;
import android.content.Intent;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.main.paywall.PaywallHelper;
import com.main.paywall.database.DataHelper;
import com.main.paywall.network.model.CommonUser;
import com.selrator.LegacyApp;
import com.selrator.maincontroller.R;
import com.selrator.TgamApp;
import com.selrator.TgamArticlesActivity;
import com.selrator.settings.SettingsActivity;
import com.selrator.settings.SettingsFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import start.HostRunner;
import stubs.server.StubServer;

/** Signing in by email on the login screen against the sign-in stand-in, and signing out from the settings. */
@RunWith(HostRunner.class)
@Config(application = TgamApp.class)
public class LoginActivityTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = LegacyApp.start();
    }

    @After
    public void tearDown() throws Exception {
        // answers still on their way reach this test's screens, not the next test's
        for (int i = 0; i < 20; i++) {
            // Twenty rounds of idling and then sleeping 25 ms give other threads about half a
            // second of real time to post results, and each idle runs what they have posted.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        server.stop();
    }

    /**
     * Opens a fresh LoginActivity on each call; the cast holds only while its first fragment is a
     * LoginFragment. It returns right after the click, before any answer has come.
     */
    private static LoginFragment enter(String email, String password) throws Exception {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        LoginFragment login = (LoginFragment) activity.getCurrentAppFragment();
        login.email.getEditText().setText(email);
        login.password.getEditText().setText(password);
        login.loginButton.performClick();
        return login;
    }

    @Test
    public void aReaderSignsInByEmailAndOutFromTheSettings() throws Exception {
        // article audio is for readers who have signed in (or paid)
        TgamArticlesActivity reader = Robolectric.buildActivity(TgamArticlesActivity.class).get();
        // The reader activity is only built, not set up. It later answers true without being made
        // again, so canPlayAudio reads the sign-in state each time it is called.
        assertFalse(reader.canPlayAudio());

        enter("reader@news.example", "reader-password");
        LegacyApp.await(() -> PaywallHelper.getInstance().isUserLoggedIn());
        // The display name comes from the account the stub server holds for this email; a sign-in
        // alone does not make the reader premium.
        assertEquals("Test Reader", PaywallHelper.getInstance().getLoggedInUser().displayName);
        assertFalse(PaywallHelper.getInstance().isPremiumUser());
        assertTrue(reader.canPlayAudio());

        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        SettingsFragment fragment = null;
        // The last SettingsFragment among the manager's fragments is kept; if there is none,
        // fragment stays null and the call below throws.
        for (Fragment f : settings.getSupportFragmentManager().getFragments()) {
            if (f instanceof SettingsFragment) fragment = (SettingsFragment) f;
        }
        // processLogInOut asks in a dialog first; its positive button confirms, and the sign-out
        // lands later, hence the await.
        fragment.processLogInOut();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        LegacyApp.await(() -> !PaywallHelper.getInstance().isUserLoggedIn());
    }

    private static LoginActivity register(String email, String password) throws Exception {
        // screen_type 1 opens a screen with the email registration action rather than the login
        // form; the idle below runs the fragment change that the click starts.
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, new Intent().putExtra("screen_type", 1)).setup().get();
        activity.findViewById(R.id.action_registration_via_email).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        EmailRegistrationFragment form = (EmailRegistrationFragment) activity.getCurrentAppFragment();
        // this app's form asks for names, email and password: no zip code, confirmation or terms
        assertTrue(form.firstName.isShown());
        assertFalse(form.zipCode.isShown() || form.reEnterPassword.isShown() || form.createAccountDesc.isShown());
        // the keyboard is asked for the first name's input, and no other field stands below the button
        assertSame(form.firstName.getEditText(), activity.findViewById(R.id.first_name));
        ViewGroup fields = (ViewGroup) form.registerButton.getParent();
        assertSame(form.registerButton, fields.getChildAt(fields.getChildCount() - 1));
        form.firstName.getEditText().setText("New");
        form.lastName.getEditText().setText("Reader");
        form.email.getEditText().setText(email);
        form.password.getEditText().setText(password);
        form.registerButton.performClick();
        return activity;
    }

    @Test
    public void aNewReaderRegistersConfirmsAndSignsIn() throws Exception {
        LoginActivity activity = register("new.reader@news.example", "new-password");
        // A new account goes to the email confirmation screen and is not signed in until a login.
        LegacyApp.await(() -> activity.getCurrentAppFragment() instanceof EmailConfirmFragment);
        assertFalse(PaywallHelper.getInstance().isUserLoggedIn());

        // the same email again: the form tells what is wrong
        register("new.reader@news.example", "other-password");
        LegacyApp.await(() -> ShadowDialog.getLatestDialog() != null
                && LegacyApp.visibleText(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("An account uses this email."));

        // The first password still works after the refused second registration, and the name shown
        // joins the first and last names typed.
        enter("new.reader@news.example", "new-password");
        LegacyApp.await(() -> PaywallHelper.getInstance().isUserLoggedIn());
        assertEquals("New Reader", PaywallHelper.getInstance().getLoggedInUser().displayName);
    }

    @Test
    public void aWrongPasswordLeavesTheReaderSignedOut() throws Exception {
        LoginFragment login = enter("reader@news.example", "not-the-password");
        // The password field masks its text.
        assertTrue(login.password.getEditText().getTransformationMethod() instanceof PasswordTransformationMethod);
        // the failure is told in a dialog (the one shown at once is the wait's)
        LegacyApp.await(() -> ShadowDialog.getLatestDialog() != null
                && LegacyApp.visibleText(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("The email or password is not right."));
        assertFalse(PaywallHelper.getInstance().isUserLoggedIn());
        // The button is back to its own label once the attempt has failed.
        assertEquals("Log in", login.loginButton.getText().toString());
    }

    @Test
    public void aForgottenPasswordIsResetByEmail() throws Exception {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // tap, not performClick, so the link must be on screen and enabled; the idle runs the
        // change to PasswordRestoreFragment.
        LegacyApp.tap(activity.findViewById(R.id.action_forgot_password));
        shadowOf(Looper.getMainLooper()).idle();
        PasswordRestoreFragment restore = (PasswordRestoreFragment) activity.getCurrentAppFragment();
        restore.emailView.getEditText().setText("reader@news.example");
        LegacyApp.tap(restore.submitView);
        LegacyApp.await(() -> LegacyApp.visibleText(restore.getView()).contains("Check your email for a link"));
        // Once a reset has been sent, the submit control is hidden.
        assertFalse(restore.submitView.isShown());
    }

    @Test
    public void aMalformedEmailIsNotSent() throws Exception {
        LoginFragment login = enter("reader-at-news", "reader-password");
        // The error is on the field as soon as the click returns, with no await.
        assertTrue(login.email.getError() != null);
        assertFalse(PaywallHelper.getInstance().isUserLoggedIn());
    }

    @Test
    public void aProfileWithoutEmailIsStoredAgain() {
        // Runs on DataHelper alone, with no screen; a second store of a profile without an email
        // must replace the first.
        CommonUser profile = new CommonUser();
        profile.displayName = "No Email";
        DataHelper.setPaywallUser(profile, "FACEBOOK");
        // the access check stores the profile fetched again, still without an email
        profile.displayName = "No Email Again";
        DataHelper.setPaywallUser(profile, "FACEBOOK");
        assertEquals("No Email Again", DataHelper.getLoggedInUser().getDisplayName());
    }
}
