/*
 * Shows a two-button dialog that turns alerts on or off globally through the AlertsManager
 * singleton and then closes itself. It must be hosted by an AlertsActivity. When the screen type
 * is 0, which is also the default when no argument is given, either button first opens that
 * activity's alert list.
 */
package com.selrator.notifications;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.selrator.maincontroller.R;
import com.evrerel.flagship.features.notification.AlertsActivity;

/**
 * Dialog that lets the user enable or disable alerts.
 */
public class AlertSettingsFragment extends DialogFragment {
    public static final String PARAM_SCREEN_TYPE = "param_screenType";
    public int screenType;

    @Override
    public void onAttach(Context activity) {
        // Rejecting any other host up front is what lets the AlertsActivity casts in the click
        // listeners below succeed.
        if ((activity instanceof AlertsActivity)) {
            super.onAttach(activity);
        } else {
            throw new IllegalArgumentException("activity of type ${AlertsActivity::class.java.name} is expected");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable Bundle savedInstanceState) {
        // With a null parent, the layout params declared on the root view in the XML are not
        // applied.
        final View view = inflater.inflate(R.layout.fragment_alert_settings, null);
        final Bundle args = getArguments();
        if (args != null) {
            // Missing arguments and a missing key both leave screenType at 0.
            screenType = args.getInt(PARAM_SCREEN_TYPE, 0);
        }

        view.findViewById(R.id.enableAlerts).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (screenType == 0){
                    ((AlertsActivity) getActivity()).openAlertsList();
                }
                AlertsManager manager = AlertsManager.getInstance();
                manager.setAlertsEnabled(true);
                // Allowing state loss lets the dialog close even after the host has saved its
                // state, instead of throwing.
                dismissAllowingStateLoss();
            }
        });

        view.findViewById(R.id.disableAlerts).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (screenType == 0){
                    ((AlertsActivity) getActivity()).openAlertsList();
                }
                AlertsManager manager = AlertsManager.getInstance();
                manager.setAlertsEnabled(false);
                dismissAllowingStateLoss();
            }
        });
        return view;

    }
}
