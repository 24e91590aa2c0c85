/*
 * Stand-in for the old Appboy (Braze) push SDK's com.appboy.Appboy, which no registry serves: only the members
 * the legacy app calls. It keeps the current user (changeUser), the user's custom attributes and the app's
 * notification factory, and sends nothing anywhere: no push arrives here, so the factory is never asked.
 */
package com.appboy;

import android.content.Context;

public class Appboy {
    private static Appboy instance;
    private static IAppboyNotificationFactory notificationFactory;
    private AppboyUser currentUser = new AppboyUser();
    private String userId;

    public static synchronized Appboy getInstance(Context context) {
        if (instance == null) instance = new Appboy();
        return instance;
    }

    public static void setCustomAppboyNotificationFactory(IAppboyNotificationFactory factory) {
        notificationFactory = factory;
    }

    /** Switches to the user with this id; a new id starts with no attributes. */
    public void changeUser(String id) {
        if (id != null && !id.equals(userId)) {
            userId = id;
            currentUser = new AppboyUser();
        }
    }

    public AppboyUser getCurrentUser() {
        return currentUser;
    }
}
