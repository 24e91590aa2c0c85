/*
 * Contract for a host that supplies alert list and settings fragments, opens notification links
 * and receives exceptions.
 */
package com.evrerel.flagship.features.notification;

import androidx.fragment.app.Fragment;

public interface AlertsActivity {

    Fragment openAlertsList();

    Fragment openAlertsSettings();

    AlertsSettings getAlertsSettings();

    void openNotification(String url, String flag, String referrer);

    void sendException(Throwable throwable);
}
