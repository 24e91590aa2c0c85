/*
 * Settings screen built on the billing base activity: onCreate sets the settings layout and
 * toolbar, then opens the main settings fragment in the fragment container. The fragment calls
 * back through FragmentInteraction to open the alerts, subscription offer or offline reading
 * screens and to show progress or messages. Dialog confirmations come back through
 * onDialogFragmentConfirmationEvent. After a purchase the thank-you screen is launched in one of
 * two modes.
 */
package com.selrator.settings;

import com.selrator.maincontroller.R;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.main.paywall.ui.BillingBaseActivity;
import com.main.paywall.ui.LoginActivity;
import com.main.paywall.ui.ThankYouActivity;
import com.selrator.GenericDialogFragment;
import com.selrator.notifications.AlertTopicsFragment;

public class BaseSettingsActivity extends BillingBaseActivity implements BaseSettingsFragment.FragmentInteraction, GenericDialogFragment.Interaction {

    /**
     * The ordinals travel as the dialog's state int: SUBS_BEFORE_LOGIN is 0 and SUBS_AFTER_LOGIN
     * is 1.
     */
    public static enum SubsLoginStates {SUBS_BEFORE_LOGIN, SUBS_AFTER_LOGIN}

    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        setContentView(R.layout.activity_settings);
        initToolbar(getString(R.string.settings_title));
        openSettingsFragment();
    }

    @Override
    public int getFragmentContainerViewId() {
        return R.id.fragment_container;
    }

    @Override
    public boolean menuItemClick(String key) {
        return false;
    }

    @Override
    public void openAlerts() {
        openFragment(new AlertTopicsFragment(), true);
    }

    @Override
    public boolean signInAttempt() {
        return false;
    }

    @Override
    public boolean buySubscription(String key) {
        // Only the prefBuySubscription key opens the offer, but true is returned for any key, null
        // included.
        if (key != null && key.equals("prefBuySubscription")) {
            openFragment(buySubscriptionFragment(), true);
        }

        return true;
    }

    @Override
    public boolean offlineReadingPrefs() {
        openFragment(SettingsOfflineFragment.Companion.newInstance(), true);
        return false;
    }

    @Override
    public void complain(String message) {
        openConfirmationDialogFragment("Error", message, "OK", null);
    }

    @Override
    public void setWaitScreen(boolean set) {
        openProgressDialogFragment(set);
    }

    @Override
    public boolean showProgress(boolean show) {
        openProgressDialogFragment(show);
        return true;
    }

    @Override
    public boolean showMessage(String message) {
        openConfirmationDialogFragment(null, message, getString(R.string.thankq_ok), null);
        return true;
    }

    /**
     * An empty event key does nothing. In state 0 the login button starts LoginActivity and closes
     * this screen, and cancel only closes it. In state 1 only OK closes it. Other keys and states
     * are ignored.
     */
    @Override
    public void onDialogFragmentConfirmationEvent(String eventKey, int state) {
        if (!TextUtils.isEmpty(eventKey)) {
            if (state == BaseSettingsActivity.SubsLoginStates.SUBS_BEFORE_LOGIN.ordinal()) {
                if (eventKey.equals(getString(R.string.thankq_login))) {
                    startActivity(new Intent(this, LoginActivity.class));
                    finish();
                } else if (eventKey.equals(getString(R.string.thankq_cancel))) {
                    finish();
                }
            } else if (state == BaseSettingsActivity.SubsLoginStates.SUBS_AFTER_LOGIN.ordinal()) {
                if (eventKey.equals(getString(R.string.thankq_ok))) {
                    finish();
                }
            }
        }
    }

    @Override
    public void updateUIPromptingLoginPostPurchase() {
        // Passes mode 2 and keeps this screen open, unlike updateUIWithThankYou, which passes 1
        // and finishes.
        startActivity(ThankYouActivity.getLauncherIntent(BaseSettingsActivity.this,
                2, true));
    }

    @Override
    public void updateUIWithThankYou() {
        startActivity(ThankYouActivity.getLauncherIntent(BaseSettingsActivity.this, 1, true));
        finish();
    }

    /**
     * Opened with false, while the sub-screens above pass true.
     */
    public void openSettingsFragment() {
        openFragment(new BaseSettingsFragment(), false);
    }
}
