/*
 * Records whether the alerts dialog was shown, in the private GlobalAppSettings preferences file.
 */
package com.selrator.settings;

import android.content.Context;
import android.content.SharedPreferences;

public class BasePrefUtils {

    public static void setAlertsDialogShown(Context context, boolean isShown) {
        SharedPreferences prefs = context.getSharedPreferences("GlobalAppSettings", Context.MODE_PRIVATE);
        // apply() saves the flag in the background and reports no result.
        prefs.edit().putBoolean("PREF_ALERT_DIALOG_SHOWN", isShown).apply();
    }

}
