/*
 * Shows a dialog that cannot be cancelled and asks the user either to rate the app or to download
 * an update, as chosen by the int argument "param_screenType" (0 for rating, 1 for update).
 * onCreateView inflates one layout and fills in its message and both button labels for the chosen
 * type; any other type keeps the layout's own text. The yes button writes SHOULD_REVIEW_APP false
 * to the preference file named by "param_pref_file_name", opens the store page built by
 * getAppStoreUrl and dismisses the dialog. The not-now button only dismisses it.
 */
package com.selrator.dialogs;

import com.selrator.maincontroller.R;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;


import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Dialog asking the user to rate or to update the app
 */
public class AppDialog extends DialogFragment {

    /**
     * Set from the arguments in onCreateView, then read by the yes button to decide on the intent
     * flags.
     */
    public int screenType;

    /**
     * Builds a market: URI from this app's package name, URL-encoded as UTF-8; Uri.EMPTY is
     * returned only if that encoding throws.
     */
    public final Uri getAppStoreUrl() {
        try {
            return Uri.parse(String.format("market://details?id=%s", URLEncoder.encode(getActivity()
                    .getPackageName(), "UTF-8")));
        } catch (UnsupportedEncodingException e) {
            Log.w("AppDialog", Log.getStackTraceString(e));
            return Uri.EMPTY;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With cancel turned off, back presses and outside touches do not close the dialog, so it
        // closes only through its two buttons.
        setCancelable(false);
    }

    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // A window feature must be requested before the dialog's content is set, and that happens
        // after onCreateDialog returns.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_update_app_dialog, container, false);
        final TextView notNowButton = (TextView) view.findViewById(R.id.not_now_button);
        final TextView yesButton = (TextView) view.findViewById(R.id.yes_button);
        final TextView messageView = (TextView) view.findViewById(R.id.message);
        final CheckBox checkBox = (CheckBox) view.findViewById(R.id.dont_ask_again_checkbox);
        final Bundle arguments = getArguments();

        // getInt returns 0 when the key is absent, so a missing type shows the rating screen.
        screenType = arguments.getInt("param_screenType");

        switch (screenType) {
            case 0:
                final String prefFileName = arguments.getString("param_pref_file_name");
                // The don't-ask-again box is shown only when a preference file name was passed,
                // because its listener writes to that file.
                if (prefFileName != null) {
                    checkBox.setVisibility(View.VISIBLE);
                    checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            SharedPreferences preferences = getActivity()
                                    .getSharedPreferences(prefFileName, Context.MODE_PRIVATE);
                            // a checked box means the user doesn't want to be asked again
                            preferences.edit().putBoolean("SHOULD_REVIEW_APP", !isChecked).apply();
                        }
                    });
                } else {
                    checkBox.setVisibility(View.GONE);
                }
                messageView.setText(getString(R.string.rate_app_msg));
                notNowButton.setText(getString(R.string.rate_app_no_thanks));
                yesButton.setText(getString(R.string.rate_app_rateit));
                break;
            case 1:
                checkBox.setVisibility(View.GONE);
                messageView.setText(getString(R.string.update_app_dialog_message_text));
                notNowButton.setText(getString(R.string.update_app_dialog_not_now));
                yesButton.setText(getString(R.string.update_app_dialog_download));
                break;
            default:
                break;
        }

        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both screen types write SHOULD_REVIEW_APP false here, to the same file the
                // checkbox uses.
                final String prefFileName = arguments.getString("param_pref_file_name");
                SharedPreferences preferences = getActivity()
                        .getSharedPreferences(prefFileName, Context.MODE_PRIVATE);
                // User has clicked yes - they might want to rate/download
                preferences.edit().putBoolean("SHOULD_REVIEW_APP", false).apply();
                final Uri appStoreUrl = getAppStoreUrl();
                // An empty URI means the encoding in getAppStoreUrl failed; in that case no
                // activity is started, but the dialog still closes.
                if (!appStoreUrl.equals(Uri.EMPTY)) {
                    Intent goToMarket = new Intent(Intent.ACTION_VIEW, appStoreUrl);
                    // On the update screen the store opens in its own task, which is cleared of
                    // any earlier activities before it starts.
                    if (screenType ==1) {
                        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                                Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    }
                    startActivity(goToMarket);
                }
                dismiss();
            }
        });

        notNowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        return view;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Intentionally empty; the dialog is not cancelable
    }
}
