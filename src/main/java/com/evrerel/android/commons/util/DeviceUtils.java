/*
 * Returns a device identifier kept in the default shared preferences. A value under
 * "pref.logging_id" is reused unless it is empty or "unknown" in any case. When that key is
 * absent, the "pref.new.logging_id" value is reused. An empty or "unknown" first value, or no
 * value under either key, yields a fresh random UUID. The result is always written to
 * "pref.new.logging_id".
 */
package com.evrerel.android.commons.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.UUID;

public class DeviceUtils {
  /**
   * Generate a new DeviceId if the one generated earlier is not available.
   *
   * @return deviceId
   */
  public static String getUniqueDeviceId(final Context context) {
    String oldDeviceId = null;
    String newDeviceId = null;
    try {
      final SharedPreferences sharedPreferences = PreferenceManager
              .getDefaultSharedPreferences(context);

      oldDeviceId = sharedPreferences.getString("pref.logging_id", null);

      if (oldDeviceId == null) {
        newDeviceId = sharedPreferences.getString("pref.new.logging_id", null);
      } else if (oldDeviceId.equalsIgnoreCase("unknown") || oldDeviceId.isEmpty()) {
        newDeviceId = null;
      } else {
        newDeviceId = oldDeviceId;
      }

      if (newDeviceId == null) {
        newDeviceId = UUID.randomUUID().toString();
      }

      SharedPreferences.Editor editor = sharedPreferences.edit();
      editor.putString("pref.new.logging_id", newDeviceId);
      editor.apply();

    } catch (Exception e) {
      // Any failure is only printed, and whatever value was reached so far, possibly null, is
      // returned.
      e.printStackTrace();
    }

    return newDeviceId;
  }
}
