/*
 * Runs a Facebook sign-in and hands the outcome back to the activity that started it. onCreate
 * returns a current access token at once or, when there is none, registers a callback and asks for
 * the public_profile and email permissions; onActivityResult passes the SDK's reply to that
 * callback. Success and cancel both end in returnResultAndQuit, which puts a LoginResultData,
 * built from the token and the profile's names when a profile exists, under the login_data extra.
 * The static logout clears the SDK session.
 */
package com.selrator.paywall.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.Profile;
import com.facebook.internal.CallbackManagerImpl;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.main.paywall.login.LoginResultData;

import java.util.Arrays;

/**
 * Activity that handles the Facebook login flow.
 *
 * Facebook SDK is used for authentication and getting data about the user.
 */
public class FacebookLoginActivity extends AppCompatActivity {

    public static final String TAG = FacebookLoginActivity.class.getSimpleName();

    /**
     * Result code used on success, read in onCreate from the param.result extra; it is 200 when
     * the extra is absent.
     */
    public int result;

    /**
     * Created in onCreate only when no token exists; onActivityResult forwards to it.
     */
    public CallbackManager callbackManager;

    /**
     * Asks LoginManager to log out only when the SDK holds a current token; otherwise it only
     * logs.
     */
    public static void logout() {
        if (AccessToken.getCurrentAccessToken() != null) {
            Log.d(TAG, "Facebook login - Logging out!");
            LoginManager.getInstance().logOut();
        } else {
            Log.d(TAG, "Facebook login - No access token to logout!");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Feeds the login screen's reply to the SDK so that the callback registered in onCreate
        // fires.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        result = getIntent().getIntExtra("param.result", 200);

        AccessToken accessToken = AccessToken.getCurrentAccessToken();

        // With a token already present, no login screen is shown and the result is returned
        // straight away.
        if (accessToken != null) {

            Log.d(TAG, "Facebook login - AccessToken exists!");
            returnResultAndQuit(Activity.RESULT_OK, accessToken);

        } else {

            Log.d(TAG, "Facebook login - AccessToken doesn't exist!");

            callbackManager = new CallbackManagerImpl();
            LoginManager.getInstance().registerCallback(callbackManager,
                    new FacebookCallback<LoginResult>() {
                        @Override
                        public void onSuccess(LoginResult loginResult) {
                            Log.d(TAG, "Facebook login - Success!");
                            returnResultAndQuit(Activity.RESULT_OK, AccessToken.getCurrentAccessToken());

                        }

                        @Override
                        public void onCancel() {
                            Log.d(TAG, "Facebook login - Cancel!");
                            returnResultAndQuit(Activity.RESULT_CANCELED, null);
                        }

                        @Override
                        public void onError(final FacebookException e) {
                            Log.d(TAG, "Facebook login - Error! " + e);
                            finish();
                        }
                    });

            LoginManager.getInstance().logInWithReadPermissions(this,
                    Arrays.asList("public_profile", "email"));
        }
    }

    /**
     * On RESULT_OK the token must be non-null, because its token, user id and expiry (epoch
     * milliseconds via getTime) are read; the first and last names are null when the SDK has no
     * current profile. The reply uses the result field as its code, so a caller that passed no
     * extra gets 200 with the data. Any other code sets RESULT_CANCELED and returns no intent.
     */
    public final void returnResultAndQuit(int resultCode, final AccessToken accessToken) {
        Intent intent = new Intent();

        if (resultCode == Activity.RESULT_OK) {
            Profile profile = Profile.getCurrentProfile();

            if (profile == null) {
                LoginResultData data = new LoginResultData(
                        accessToken.getToken(),
                        accessToken.getUserId(),
                        accessToken.getExpires().getTime(),
                        null,
                        null);
                intent.putExtra("login_data", data);
                setResult(result, intent);
                finish();
            } else {
                LoginResultData data = new LoginResultData(
                        accessToken.getToken(),
                        accessToken.getUserId(),
                        accessToken.getExpires().getTime(),
                        profile.getFirstName(),
                        profile.getLastName());
                intent.putExtra("login_data", data);
                setResult(result, intent);
                finish();
            }
        } else {
            setResult(Activity.RESULT_CANCELED);
            finish();
        }
    }
}
