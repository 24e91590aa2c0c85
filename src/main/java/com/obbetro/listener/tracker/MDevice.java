/*
 * Gathers device context once, in the constructor. Time zone, display language and screen
 * resolution go into standardPairs. Activity name, OS data, model, manufacturer and carrier go
 * into mobilePairs. The last known coarse location goes into geoLocationPairs. The two add helpers
 * drop empty entries, and a missing location provider, a denied location permission or an absent
 * telephony service leaves those keys out instead of failing construction.
 */
package com.obbetro.listener.tracker;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Point;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.view.Display;
import android.view.WindowManager;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

@SuppressLint("NewApi")
public class MDevice {
    public HashMap<String, String> standardPairs;

    public HashMap<String, Object> geoLocationPairs;

    public HashMap<String, String> mobilePairs;
    public MDevice(Context context, String activityName)
    {
        // The maps are created first, because the addToMobileContext call just below writes into
        // mobilePairs.
        this.standardPairs = new HashMap();
        this.geoLocationPairs = new HashMap();
        this.mobilePairs = new HashMap();

        addToMobileContext("activityName", activityName);
        String timeZoneStr = Calendar.getInstance().getTimeZone().getID();
        this.standardPairs.put("tz", timeZoneStr);

        // getDisplayLanguage gives the language name in the default locale, such as "English", not
        // a code such as "en".
        String deviceLanguage = Locale.getDefault().getDisplayLanguage();
        this.standardPairs.put("lang", deviceLanguage);

        addToMobileContext("osType", "android");
        addToMobileContext("osVersion", Build.VERSION.RELEASE);
        addToMobileContext("deviceModel", Build.MODEL);
        addToMobileContext("deviceManufacturer", Build.MANUFACTURER);

        WindowManager windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        Point size = new Point();
        try {
            // Reflective probe: if Display has no getSize(Point), NoSuchMethodException sends
            // control to the deprecated fallback before any call is made.
            Display.class.getMethod("getSize", Point.class);

            // If we have access to the getSize method, then it will work on this device.
            display.getSize(size);
            // For example, a 1080 by 1920 display is stored as "1080x1920".
            setScreenResolution(size.x, size.y);
        } catch (NoSuchMethodException e) {
            MLogger.e("MDevice", "Display.getSize isn't available on older devices.");

            // Fallback to older Display methods that are now deprecated.
            @SuppressWarnings("deprecation")
            int width = display.getWidth();
            @SuppressWarnings("deprecation")
            int height = display.getHeight();
            setScreenResolution(width, height);
        }
        LocationManager locationManager = (LocationManager)context.getSystemService(Context.LOCATION_SERVICE);
        Criteria criteria = new Criteria();
        // A low-power coarse provider is preferred.
        criteria.setPowerRequirement(Criteria.POWER_LOW);
        criteria.setAccuracy(Criteria.ACCURACY_COARSE);
        // Only enabled providers are considered, so this is null when none matches the criteria,
        // and location stays null.
        String provider = locationManager.getBestProvider(criteria, true);

        Location location = null;
        if (provider != null)
        {
            try
            {
                // Returns the cached fix, which may be null or old, and asks for no new fix.
                location = locationManager.getLastKnownLocation(provider);
            } catch (SecurityException e) {
                MLogger.d("MDevice", "Failed to retrieve location: %s", new Object[] { e.toString() });
            }
        }
        else
        {
            MLogger.e("MDevice", "Location Manager provider is null.");
        }

        if (location == null) {
            MLogger.d("MDevice", "Location information not available.");
        }
        else
        {

            // Values are boxed to fit the Object map. Per Android's Location, accuracy is in
            // meters, speed in meters per second and bearing in degrees.
            addToGeoLocationContext("latitude", Double.valueOf(location.getLatitude()));
            addToGeoLocationContext("longitude", Double.valueOf(location.getLongitude()));
            addToGeoLocationContext("altitude", Double.valueOf(location.getAltitude()));
            addToGeoLocationContext("latitudeLongitudeAccuracy", Float.valueOf(location.getAccuracy()));
            addToGeoLocationContext("speed", Float.valueOf(location.getSpeed()));
            addToGeoLocationContext("bearing", Float.valueOf(location.getBearing()));

        }

        String carrier = null;
        TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);

        // getSystemService returns null on devices without telephony, so carrier stays null and is
        // skipped.
        if (telephonyManager != null) {
            carrier = telephonyManager.getNetworkOperatorName();
        }

        if (carrier != null) {
            // addToMobileContext also drops an empty operator name.
            addToMobileContext("carrier", carrier);
        }

        MLogger.v("MDevice", "MDevice created successfully.");
    }

    /**
     * Stores the pair when the key is non-null and non-empty and the value is non-null. The second
     * clause also admits any non-empty String value, whatever the key.
     */
    public final void addToGeoLocationContext(String key, Object value)
    {
        if (((key != null) && (value != null) && (!key.isEmpty())) || ((value instanceof String) && !((String) value).isEmpty()))  {
            this.geoLocationPairs.put(key, value);
        }
    }

    /**
     * Drops the pair if the key or value is null or empty, so callers can pass raw system values
     * unchecked.
     */
    public final void addToMobileContext(String key, String value)
    {
        if ((key != null) && (value != null) && (!key.isEmpty()) && (!value.isEmpty())) {
            this.mobilePairs.put(key, value);
        }
    }

    public void setScreenResolution(int width, int height)
    {
        String resolution = Integer.toString(width) + "x" + Integer.toString(height);
        // Overwrites any earlier "res" entry, so only the latest resolution is kept.
        this.standardPairs.put("res", resolution);
    }
}
