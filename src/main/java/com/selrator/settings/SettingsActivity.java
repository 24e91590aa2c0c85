/*
 * App-specific settings screen that extends the base activity. It uses its own layout, title and
 * settings fragment, tracks page views and subscription taps, and opens its own offline reading
 * fragment. Dialog confirmations follow the same before-login and after-login rules as the base
 * class.
 */
package com.selrator.settings;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.main.paywall.ui.LoginActivity;
import com.selrator.GenericDialogFragment;
import com.selrator.TgamApp;
import com.selrator.tracking.TgamMeasurementBase;
import com.telravex.headliner.R;

public class SettingsActivity extends BaseSettingsActivity implements BaseSettingsFragment.FragmentInteraction, GenericDialogFragment.Interaction {

    /**
     * This enum hides the inherited one; both have ordinals 0 and 1, so the state values match the
     * base class.
     */
    public static enum SubsLoginStates {SUBS_BEFORE_LOGIN, SUBS_AFTER_LOGIN}

    @Override
    public void onCreate(Bundle savedInstance) {
        // The base onCreate has already set a layout, a toolbar and a settings fragment before the
        // calls below run.
        super.onCreate(savedInstance);
        setContentView(R.layout.activity_web_view);
        initToolbar(getString(R.string.title_settings));
        openFragment(SettingsFragment.Companion.newInstance(), false);
        TgamMeasurementBase.getInstance().trackSettingsPageView();

        TgamApp.instance.setUuid();
    }

    @Override
    public boolean buySubscription(String key) {
        if (key != null && key.equals("prefBuySubscription")) {
            openFragment(buySubscriptionFragment(), true);

            TgamMeasurementBase.getInstance().trackSubscriptionClicked("settings"
            );

        }

        // Returns false for every key, where the base class returns true.
        return false;
    }

    @Override
    public boolean offlineReadingPrefs() {
        openFragment(TgamSettingsOfflineFragment.Companion.newInstance(), true);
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
        // Returns the requested visibility, so showProgress(false) gives false.
        return show;
    }

    @Override
    public boolean showMessage(String message) {
        openConfirmationDialogFragment(null, message, getString(R.string.thankq_ok), null);
        return false;
    }

    @Override
    public void onDialogFragmentConfirmationEvent(String eventKey, int state) {
        if (!TextUtils.isEmpty(eventKey)) {
            if (state == SubsLoginStates.SUBS_BEFORE_LOGIN.ordinal()) {
                if (eventKey.equals(getString(R.string.thankq_login))) {
                    startActivity(new Intent(this, LoginActivity.class));
                    finish();
                } else if (eventKey.equals(getString(R.string.thankq_cancel))) {
                    finish();
                }
            } else if (state == SubsLoginStates.SUBS_AFTER_LOGIN.ordinal()) {
                if (eventKey.equals(getString(R.string.thankq_ok))) {
                    finish();
                }
            }
        }
    }

    @Override
    public int getFragmentContainerViewId() {
        return R.id.fragment_container;
    }
}
