/*
 * Reports whether the device is a phone, read from a boolean resource.
 */
package com.evrerel.adsinf.util;

import android.content.Context;

import com.evrerel.adsinf.R;

public class UIUtil {

    public static boolean isPhone(Context context) {
        // The value comes from whichever resource qualifier matches the current device
        // configuration.
        return context.getResources().getBoolean(R.bool.is_phone);
    }
}
