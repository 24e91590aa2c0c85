package com.evrerel.flagship.features.notification;

import com.evrerel.flagship.content.notifications.NotificationData;

import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Where the received alerts are kept, with the reader's alerts on/off switch.
 */
public interface AlertDataStore {

    List<NotificationData> getAll();

    void updateData(Map<String, NotificationData> items);

    void deleteData(NotificationData data);

    void clearAll();

    Date strToDate(String str);

    boolean isAlertEnabled();
}
