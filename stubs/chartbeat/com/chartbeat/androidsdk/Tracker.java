// Stand-in for the Chartbeat Android SDK's static Tracker (not served by any registry here): it keeps
// the account, the view on screen, its sections and authors, the user type and custom data that the
// app hands it, and sends nothing. Only the members the app calls.
package com.chartbeat.androidsdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds the account, domain, current view, pause flag, sections, authors, user type and custom
 * data in static fields, each method synchronized on the class; unlike Chartbeat's SDK, which
 * reports these to its servers, this stub sends nothing.
 */
public final class Tracker {
    private static String accountId;
    private static String domain;
    private static String viewId;
    private static String viewTitle;
    private static boolean paused;
    private static String userType = "anonymous";
    private static final List<String> sections = new ArrayList<>();
    private static final List<String> authors = new ArrayList<>();
    private static final Map<String, String> customData = new HashMap<>();

    private Tracker() {
    }

    public static synchronized void setupTracker(String accountId, String domain, Context context) {
        Tracker.accountId = accountId;
        Tracker.domain = domain;
    }

    public static synchronized void trackView(Context context, String viewId, String viewTitle) {
        Tracker.viewId = viewId;
        Tracker.viewTitle = viewTitle;
        paused = false;
        sections.clear();
        authors.clear();
    }

    public static synchronized void userLeftView(String viewId) {
        if (viewId != null && viewId.equals(Tracker.viewId)) {
            Tracker.viewId = null;
            Tracker.viewTitle = null;
        }
    }

    public static synchronized void userInteracted() {
        paused = false;
    }

    public static synchronized void pauseTracker() {
        paused = true;
    }

    public static synchronized void stopTracker() {
        viewId = null;
        viewTitle = null;
        paused = true;
    }

    public static synchronized void setSections(Collection<String> newSections) {
        sections.clear();
        sections.addAll(newSections);
    }

    public static synchronized void setAuthors(Collection<String> newAuthors) {
        authors.clear();
        authors.addAll(newAuthors);
    }

    public static synchronized void setUserAnonymous() {
        userType = "anonymous";
    }

    public static synchronized void setUserLoggedIn() {
        userType = "logged-in";
    }

    public static synchronized void setUserPaid() {
        userType = "paid";
    }

    public static synchronized void setCustomData(Map<String, String> data) {
        customData.clear();
        customData.putAll(data);
    }
}
