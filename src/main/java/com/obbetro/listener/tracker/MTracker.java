package com.obbetro.listener.tracker;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obbetro.listener.tracker.events.MEvent;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Builds one request per event from the event payload plus tracker, device and saved values, then
 * sends it synchronously to the collector.
 */
public class MTracker {
    @NonNull public final String collectorUrl;
    @NonNull public final MConstants$HttpMethod httpMethod;
    @NonNull public final String appId;
    @NonNull public final Context appContext;
    @NonNull public final String customerId;
    @NonNull public final String market;
    @NonNull public final MConstants$RequestSecurity requestSecurity;
    @NonNull public final String namespace;
    @Nullable public final MDevice device;
    @NonNull public final String devicePlatform;
    public final int threadCount;
    public final long lastVisitInterval; //in milliseconds
    public final boolean base64Encoded;
    @NonNull public final SharedPreferences prefs;

    /**
     * Empty until the first page view is tracked, so earlier events are sent with an empty pid.
     */
    @NonNull
    public String pageId = "";
    @Nullable
    public MPayload lastPageViewPayload = null;

    /**
     * Only the seven constructor arguments are required. Every other field keeps the default shown
     * unless it is set before the tracker is constructed.
     */
    public static class Builder {
        @NonNull public final String collectorUrl;
        @NonNull public final MConstants$HttpMethod httpMethod;
        @NonNull public final String namespace;
        @NonNull public final String appId;
        @NonNull public final Context appContext;
        @NonNull public final String customerId;
        @NonNull public final String market;
        @NonNull public MConstants$RequestSecurity requestSecurity = MConstants$RequestSecurity.HTTP;
        @Nullable public MDevice device = null;
        public boolean base64Encoded = true;
        @NonNull public String devicePlatform = "mob";
        @NonNull public MLogger.LogLevel logLevel = MLogger.LogLevel.OFF;
        public int threadCount = 1; //number of threads
        public long lastVisitIntervalMins = 30; //Last visit interval in minutes

        public Builder(@NonNull final String collectorUrl,
                       @NonNull final MConstants$HttpMethod httpMethod,
                       @NonNull final String namespace,
                       @NonNull final String appId,
                       @NonNull final Context appContext,
                       @NonNull final String customerId,
                       @NonNull final String market) {
            this.collectorUrl = collectorUrl;
            this.httpMethod = httpMethod;
            this.namespace = namespace;
            this.appId = appId;
            this.appContext = appContext;
            this.customerId = customerId;
            this.market = market;
        }
    }

    public MTracker(final Builder builder) {
        this.collectorUrl = builder.collectorUrl;
        this.httpMethod = builder.httpMethod;
        this.appId = builder.appId;
        this.appContext = builder.appContext;
        this.customerId = builder.customerId;
        this.market = builder.market;
        this.base64Encoded = builder.base64Encoded;
        this.requestSecurity = builder.requestSecurity;
        this.namespace = builder.namespace;
        this.device = builder.device;
        this.devicePlatform = builder.devicePlatform;

        // Thread pool defaults to 1 if negative/0 is set
        this.threadCount = (builder.threadCount < 1 ? 1 : builder.threadCount);
        // The default of 30 minutes gives 30 * 60 * 1000 = 1,800,000 ms.
        this.lastVisitInterval = builder.lastVisitIntervalMins * 60 * 1000; //minutes * 60 * 1000 = ms

        // These are static fields, so the most recently constructed tracker sets the executor
        // thread count and log level for all trackers.
        MExecutor.threadCount = this.threadCount;
        prefs = appContext.getSharedPreferences("MatherPrefs", Context.MODE_PRIVATE); //Initiates shared preferences
        MLogger.level = builder.logLevel.getLevel(); //Sets the log level
        MLogger.v("MTracker", "MTracker created successfully.");
    }

    /** The device user id kept in the tracker's preferences, empty before the first event. */
    public String getDuid() {
        return prefs.getString("duid", "");
    }

    public SharedPreferences.Editor getPrefsEditor() {
        return prefs.edit();
    }

    public static final OkHttpClient httpClient = new OkHttpClient();
    public static final String[] BASE_PAYLOAD_VALUES = new String[] { "page", "url", "refr" };
    public static final String[] PERSISTED_PAYLOAD_VALUES = new String[] { "uid", "metered" };

    /**
     * Any exception is printed and the partly built request is still returned; nothing is sent in
     * that case. The result of requestBuilderGet is not checked here.
     */
    public final MPayload addEventPayload(final MPayload eventPayload) {
        final MPayload request = new MPayload();
        try {
            final Long now = System.currentTimeMillis();
            request.addMap(eventPayload.getMap());  //Add the payload for the event to the request
            request.add("cid", customerId); //Add customer id to request payload
            request.add("mrk", market); //Add market id to request payload
            request.add("p", devicePlatform);
            request.add("aid", appId); //Add App ID
            request.add("tna", namespace); //Add Tracker Namespace
            request.add("tv", "andr-1.0.11");
            request.add("tid", MUtil.getEventId()); //Add Request ID
            request.add("dtm", now.toString());
            request.add("tz", TimeZone.getDefault().getID()); //Add Mobile device timezone
            request.add("lang", Locale.getDefault().toString().replaceAll("_", "-")); //Add language used on mobile device
            request.add("cs", Charset.defaultCharset().displayName()); //Add mobile default charset
            request.add("f_java", "1");

            //Page ID is added to payload (the pid is the same for all events that are part of same page view or has happened since last page view event).
            synchronized (this) {
            if("pv".equals(eventPayload.get("e"))){ //Check for page_view event.
                pageId = MUtil.getEventId(); //Generate a new Page ID.
            } else if (lastPageViewPayload != null) {
                //Copy page values from the last page view where this event has none.
                for (String key : BASE_PAYLOAD_VALUES) {
                    // Only page, url and refr are copied, and only where this event left them
                    // empty.
                    String value = lastPageViewPayload.get(key, "");
                    if (!value.isEmpty() && request.get(key, "").isEmpty()) {
                        request.add(key, value);
                    }
                }
            }
            // Page views get a fresh id above; every other event reuses the id of the latest page
            // view.
            request.add("pid", pageId);

            //Get client display resolution and add to payload.
            DisplayMetrics metrics = new DisplayMetrics();
            WindowManager wm = (WindowManager) appContext.getSystemService(Context.WINDOW_SERVICE);
            wm.getDefaultDisplay().getMetrics(metrics);
            // Height comes first, e.g. "2340x1080" on a portrait phone.
            request.add("vp", Integer.toString(metrics.heightPixels)+"x"+Integer.toString(metrics.widthPixels)); //Add mobile device pixel size

            //Check if the local device has a saved device user ID. If not add current mobile device generated user id to shared preference.
            //Else use the existing device_user_id.
            String deviceUserId = prefs.getString("duid", "");
            if(deviceUserId.isEmpty()) {
                SharedPreferences.Editor editor = prefs.edit();
                deviceUserId = MUtil.getEventId();
                editor.putString("duid", deviceUserId);
                // Seconds rounded up: 1,700 ms gives (1700 + 999) / 1000 = 2.
                editor.putString("tofa", Long.toString((System.currentTimeMillis() + 999) / 1000));
                editor.apply();
            }
            request.add("duid", deviceUserId); //Add mobile device user id

            SharedPreferences.Editor editor = prefs.edit();
            String tofa = request.get("tofa", "");
            if (tofa.isEmpty()) {
                tofa = prefs.getString("tofa", "");
            }
            if (tofa.isEmpty()) {
                tofa = Long.toString((System.currentTimeMillis() + 999) / 1000);
                editor.putString("tofa", tofa);
            }
            request.add("tofa", tofa);

            // A non-empty uid or metered on the event is saved for later events. An empty one is
            // filled from the last saved value, so these values carry over across app restarts.
            for (String key : PERSISTED_PAYLOAD_VALUES) {
                String value = request.get(key, "");
                if (value.isEmpty()) {
                    value = prefs.getString(key, "");
                    if (!value.isEmpty()) {
                        request.add(key, value);
                    }
                } else {
                    editor.putString(key, value);
                }
            }

            Long lastVisit = prefs.getLong("lastVisitTime", 0);
            Long visitCount = prefs.getLong("visitCount", 0);
            // On the first event lastVisitTime is 0, so visitCount becomes 1. lastVisitTime is
            // refreshed on every event, so a new visit starts only after a gap of at least
            // lastVisitInterval since the previous event.
            if ((now - lastVisit) >= lastVisitInterval) {
                visitCount++;
                editor.putLong("visitCount", visitCount);
            }
            editor.putLong("lastVisitTime", now);
            editor.apply();

            //Add visit id to request payload.
            request.add("vid", Long.toString(visitCount));

            request.add("lang", Locale.getDefault().toString().replaceAll("_", "-")); //Add language used on mobile device
            if (device != null) {
                if (!device.geoLocationPairs.isEmpty()) {
                    request.addMap(device.geoLocationPairs,
                                   base64Encoded,
                                   "mlx", "mlo");
                }
                if (!device.mobilePairs.isEmpty()) {
                    request.addMap(device.mobilePairs,
                                   base64Encoded,
                                   "mx", "mo");
                }
            }

            MLogger.v("MTracker", "Request ready for sending: %s", request);
            if ("pv".equals(eventPayload.get("e"))) {
                // Stored after all fields are added. Later non-page-view events read page, url and
                // refr from it.
                lastPageViewPayload = new MPayload(request);
            }
            }
            requestBuilderGet(request);//Sending request
        } catch(Exception ex) {
            ex.printStackTrace();
        }
        return request;
    }

    /**
     * in case client has provided a timeout value -
     * create a new client with the configured timeout
     * value. otherwise use the default client
     */
    public OkHttpClient getHttpClient(int timeoutMs) {

        // newBuilder shares the default client's connection pool and dispatcher, so only the
        // timeouts differ.
        if (timeoutMs > 0) {
            return httpClient.newBuilder()
                    .connectTimeout(timeoutMs, TimeUnit.MILLISECONDS)
                    .readTimeout(timeoutMs, TimeUnit.MILLISECONDS)
                    .build();
        }
        return httpClient;
    }

    /**
     * Sets the request parameter to the tracked event and sends a request.
     *
     * @param request MPayload
     * @return HTTP response code. Returns -1 if error occurred and request could not be send.
     */
    public final int requestBuilderGet(final MPayload request) {
        Response response = null;
        int response_code; //Helps with error validation.

        //Append request parameters to collector URL, Used by requestBuilderGet method to send HTTP Get request.
        Uri.Builder uriBuilder;
        // collectorUrl is given without a scheme. Any security value other than HTTP gives https.
        if (requestSecurity == MConstants$RequestSecurity.HTTP) {
            uriBuilder = Uri.parse("http://" + collectorUrl).buildUpon();
        } else {     //Assume HTTPS
            uriBuilder = Uri.parse("https://" + collectorUrl).buildUpon();
        }

        // The request is always issued as GET; httpMethod only decides whether the "i" path
        // segment is added.
        if(httpMethod == MConstants$HttpMethod.GET){
            uriBuilder.appendPath("i");
        }

        // Every payload value must be a String. Any other type throws ClassCastException, which
        // the IOException handler below does not catch. Parameter order follows HashMap iteration,
        // not insertion order.
        HashMap<String, Object> map = (HashMap<String, Object>)request.getMap();
        for(String key: map.keySet()){
            uriBuilder.appendQueryParameter(key, (String) map.get(key));
        }

        String requestUrl = uriBuilder.build().toString();

        final Request httpRequest = new Request.Builder().url(requestUrl).get().build();
        try {

            //Send a synchronous GET HTTP request.
            MLogger.d("MTracker", "Sending request: %s", httpRequest.url());
            //Execute sync request using client created with timeout value.
            Call call = getHttpClient(1500).newCall(httpRequest);
            response = call.execute();

            Integer rc = response.code();
            response_code = rc;

        } catch (IOException ex) {
            //Debug logging for request send failure
            MLogger.e("MTracker", "Request send failed: %s", ex.toString());
            // -1 tells a send failure apart from any HTTP status code.
            response_code = -1;
        } finally {
            if (response != null) {
                // Closing releases the connection back to the pool.
                response.close();
            }
        }
        return response_code;
    }

    /**
     * Runs on the MExecutor executor, so building and sending happen off the calling thread.
     * eventName is used only for logging.
     */
    public void track(final MEvent event, final String eventName){
        final Runnable runnable = new Runnable() {
            public void run() {
                event.payload.add("e", event.getEvent());
                addEventPayload(event.payload);
                MLogger.v("MTracker", "Tracking " + eventName + " Event");
            }
        };
        MExecutor.getExecutor().execute(runnable);
    }
}
