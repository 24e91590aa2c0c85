/*
 * Hosts ThankYouFragment and acts as its Interaction. The screen type and an access flag arrive
 * through the launcher intent. The fragment's buttons call back here to open purchase,
 * registration or login. Closing reports RESULT_OK or RESULT_CANCELED according to the access
 * flag. Login and registration are routed by the paywall manager's log-in view type either to
 * LoginActivity or to the manager's webview flow, and the activity finishes either way.
 */
package com.main.paywall.ui;

import com.selrator.maincontroller.R;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.selrator.IMainApp;

public class ThankYouActivity extends BillingBaseActivity implements ThankYouFragment.Interaction {
    private boolean shouldUnblockUser = false;

    public static Intent getLauncherIntent(Context context, int caseValue, boolean unblockUser) {
        Intent intent = new Intent(context, ThankYouActivity.class);
        intent.putExtra("screen_type", caseValue);
        // FORWARD_RESULT hands the caller's own result target to this activity, so the result set
        // in close or onBackPressed goes to whoever started the launching activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
        intent.putExtra("access", unblockUser);
        return intent;
    }

    @Override
    public void complain(String message) {
        openConfirmationDialogFragment("Error", message, "OK", null);
    }

    @Override
    public int getFragmentContainerViewId() {
        return R.id.fragment_container;
    }

    @Override
    public void setWaitScreen(boolean set) {
        openProgressDialogFragment(set);
    }

    @Override
    public void close() {
        Intent intent = new Intent();
        // The result intent carries no data; only the code differs, OK when the launcher passed
        // access as true.
        if (shouldUnblockUser) {
            setResult(Activity.RESULT_OK, intent);
        } else {
            setResult(Activity.RESULT_CANCELED, intent);
        }

        finish();
    }

    @Override
    public void onPurchaseFlowInitiated() {
        // Purchase opens the billing fragment from the base class on top of the thank-you screen
        // instead of finishing.
        openFragment(buySubscriptionFragment(), true);
    }

    @Override
    public void onRegistrationFlowInitiated() {

        IMainApp mainApp =
                (IMainApp) getApplication();

        // Type 0 opens LoginActivity with screen_type 1, and type 1 starts the webview flow; any
        // other value opens nothing, yet the activity still finishes.
        int logInViewType = mainApp.getMainAppController().paywallManager.getLogInViewType();
        if (logInViewType == 0) {
            Intent intent = new Intent(ThankYouActivity.this, LoginActivity.class);
            intent.putExtra("screen_type", 1);
            startActivity(intent);
        } else if (logInViewType == 1) {

            mainApp.getMainAppController().paywallManager.startWebviewLoginFlow(this, true);

        }
        // No setResult precedes this finish, so the caller gets Android's default RESULT_CANCELED.
        finish();
    }

    @Override
    public void onLoginFlowInitiated() {

        IMainApp mainApp =
                (IMainApp) getApplication();

        int logInViewType = mainApp.getMainAppController().paywallManager.getLogInViewType();
        if (logInViewType == 0) {
            // Unlike the registration path, LoginActivity is opened here without a screen_type
            // extra.
            startActivity(new Intent(ThankYouActivity.this, LoginActivity.class));
        } else if (logInViewType == 1) {

            mainApp.getMainAppController().paywallManager.startWebviewLoginFlow(this, true);

        }
        finish();
    }

    @Override
    public void updateUIWithThankYou() {
        // removeFragment runs before openFragment so that screen type 1, subscribed and logged in,
        // replaces the current fragment; the next method does the same with type 2.
        removeFragment();
        openFragment(ThankYouFragment.newInstance(1), false);
    }

    @Override
    public void updateUIPromptingLoginPostPurchase() {
        removeFragment();
        openFragment(ThankYouFragment.newInstance(2), false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        initToolbar(null);

        // Based on the 'thank you' value passed in
        //   the intent, determine which thank you fragment should be
        //   displayed.
        int screenType = getIntent().getIntExtra("screen_type", 3);
        shouldUnblockUser = getIntent().getBooleanExtra("access", false);
        // A missing screen_type falls back to 3, the generic screen, and a missing access extra
        // means closing reports RESULT_CANCELED.
        openFragment(ThankYouFragment.newInstance(screenType), false);
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        // Back mirrors close, so the result code is the same whichever way the user leaves.
        if (shouldUnblockUser) {
            setResult(Activity.RESULT_OK, intent);
        } else {
            setResult(Activity.RESULT_CANCELED, intent);
        }
        finish();
    }
}
