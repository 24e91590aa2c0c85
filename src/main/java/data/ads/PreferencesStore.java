/*
 * Declares a preferences contract: launch and session counters, a device identifier, a
 * notifications flag, a raw set of enabled topics, and string entries by key.
 */
package data.ads;

import java.util.Set;

public interface PreferencesStore {
    int getLaunchCount();

    Set getEnabledTopics();

    int getSessionCount();

    boolean isNotificationsEnabled();

    void putString(String key, String value);

    void remove(String key);

    void setDeviceId(String deviceId);

    void setLaunchCount(int launchCount);
    String getDeviceId();
    String getString(String key);
    void setSessionCount(int sessionCount);
    void setNotificationsEnabled(boolean enabled);
}
