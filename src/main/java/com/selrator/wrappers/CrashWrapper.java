/*
 * Sets the Crashlytics user id to the device id prefixed with "User: ".
 */
package com.selrator.wrappers;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

public class CrashWrapper {
    public static void setUserIdentifier(String deviceUid) {
        FirebaseCrashlytics.getInstance().setUserId("User: " + deviceUid);
    }
}
