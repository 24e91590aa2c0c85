/*
 * Fetches a user's record from the user-database service and merges the reply into a
 * caller-supplied map. run builds a JSON body from the listener's customer id and market, the
 * device id, a stored uid, a cached muid and the saved "metered" preference. It POSTs the body to
 * userDBUrl plus /u/getuserdbdata with the shared OkHttp client and blocks until the reply
 * arrives. A non-empty successful reply goes to userDB.userDBComplete; an empty body, HTTP error,
 * I/O or JSON failure goes to postError.
 */
package com.obbetro.listener.tracker;

import android.content.SharedPreferences;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class MUserDB$2 implements Runnable {

    public final MUserDB userDB;
    public final MUtil.MapDef userDBResponse;

    public MUserDB$2(MUserDB userDB, MUtil.MapDef userDBResponse) {
        this.userDB = userDB;
        this.userDBResponse = userDBResponse;
    }

    @Override
    public void run() {
        SharedPreferences prefs = userDB.tracker.prefs;
        userDB.tracker.getPrefsEditor();

        HashMap<String, Object> postData = new MUtil.MapDef() {{
            put("customerId", userDB.listener.customerId);
            put("market", userDB.listener.market);
            put("duid", userDB.listener.tracker.getDuid());
            // Restore uid from local prefs
            String uid = userDB.tracker.prefs.getString("uid", "");
            // The stored uid goes into both the request and userDBResponse; it is removed from the
            // response again once the server reply is merged.
            if (uid != null && !uid.isEmpty()) {
                userDBResponse.put("uid", uid);
                put("uid", uid);
            }
        }};

        if (!userDB.noCache) {
            // If cache was specified, muid may already exist
            String muid = userDB.getMapString(userDBResponse, "muid");
            if (!muid.isEmpty()) {
                postData.put("muid", muid);
            }
        }

        try {
            String metered = prefs.getString("metered", "");
            if (!metered.isEmpty()) {
                // The preference holds count and threshold separated by '|'; e.g. "3|10" sends the
                // strings "3" and "10" and stores the Integers 3 and 10 in meterData.
                String[] parts = metered.split("\\|");
                HashMap<String, Object> meterData = new MUtil.MapDef() {{
                    put("meterCount", Integer.valueOf(parts[0]));
                }};
                postData.put("meterCount", parts[0]);
                if (parts.length > 1) {
                    // A non-numeric threshold throws here, after meterCount is already in
                    // postData, so the request carries the count alone and userDBResponse keeps
                    // its old meterData.
                    meterData.put("meterThreshold", Integer.valueOf(parts[1]));
                    postData.put("meterThreshold", parts[1]);
                }
                userDBResponse.put("meterData", meterData);
            }
        } catch (NumberFormatException ignored) {
            // Ignored
        }

        String postBody;
        try {
            postBody = new JSONObject(postData).toString();
        } catch (NullPointerException e) {
            e.printStackTrace();
            // On this exception the run ends without a request and without calling postError or
            // userDBComplete.
            return;
        }

        Response response = null;
        try {
            Request request = new Request.Builder()
                    .url(userDB.userDBUrl + "/u/getuserdbdata")
                    .post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), postBody))
                    .build();

            MLogger.d(MUserDB.TAG, "Sending UserDB request: %s (%s)", request.url(), postBody);

            response = MUserDB.httpClient.newCall(request).execute();

            if (response.isSuccessful()) {
                String responseBody = response.body() != null ? response.body().string() : "";
                if (!responseBody.isEmpty()) {
                    MUtil.MapDef requestParams = MUtil.toMap(responseBody);
                    String updateTS = userDB.getMapString(requestParams, "updateTS");
                    if (!updateTS.isEmpty()) {
                        try {
                            // A numeric updateTS is stored as an Integer; otherwise the string
                            // from the reply is kept.
                            requestParams.put("updateTS", Integer.valueOf(updateTS));
                        } catch (NumberFormatException e) {
                            // Do Nothing
                        }
                    }
                    // Read before putAll overwrites it, so the merged count is the larger of the
                    // two, e.g. local 5 and server 3 keep 5.
                    int localPageViews = userDB.getMapInt(userDBResponse, "pageViews");
                    userDBResponse.putAll(requestParams);
                    userDBResponse.remove("uid");

                    userDBResponse.put("pageViews", Math.max(localPageViews, userDB.getMapInt(requestParams, "pageViews")));
                    // nextUpdate is added to the millisecond clock, so a value of 60000 puts the
                    // deadline one minute ahead.
                    userDBResponse.put("nextUpdateTS", System.currentTimeMillis() + userDB.getMapInt(userDBResponse, "nextUpdate"));
                    userDB.userDBComplete(userDBResponse, false);
                } else {
                    userDB.postError(userDBResponse, "Server returned empty body");
                }
            } else {
                userDB.postError(userDBResponse, String.format("http(%d) %s", response.code(), response.message()));
            }
        } catch (IOException | JSONException e) {
            String err = e.toString();
            MLogger.e(MUserDB.TAG, "UserDB Request failed: %s", err);
            userDB.postError(userDBResponse, err);
        } finally {
            // Closing on every path releases the connection back to the client.
            if (response != null) {
                response.close();
            }
        }
    }
}
