/*
 * Holds what a user-database fetch reads: the listener and tracker it serves, the service base
 * URL, the noCache switch, minPageViews, and one static OkHttp client shared by every instance and
 * by MUserDB$2.
 */
package com.obbetro.listener.tracker;

import okhttp3.OkHttpClient;

public class MUserDB {

    public static final String TAG = MUserDB.class.getSimpleName();
    public Boolean noCache = null;
    public MListener listener;
    public MTracker tracker;
    public String userDBUrl;
    public int minPageViews;

    public static OkHttpClient httpClient;

    public final void userDBComplete(MUtil.MapDef userDBData, Boolean postResult) {
        throw null;
    }

    public final int getMapInt(MUtil.MapDef mapDef, String key) {
        throw null;
    }

    public final String getMapString(MUtil.MapDef mapDef, String key) {
        throw null;
    }

    public final void postError(MUtil.MapDef response, String reason) {
        throw null;
    }
}
