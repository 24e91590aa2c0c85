/*
 * Stand-in for the old Appboy (Braze) push SDK's com.appboy.Appboy, which no registry serves: only the members
 * the legacy app calls. It keeps the current user's custom attributes and sends nothing anywhere.
 */
package com.appboy;

import android.content.Context;

public class Appboy {
    private static Appboy instance;
    private final AppboyUser currentUser = new AppboyUser();

    public static synchronized Appboy getInstance(Context context) {
        if (instance == null) instance = new Appboy();
        return instance;
    }

    public AppboyUser getCurrentUser() {
        return currentUser;
    }
}
