/*
 * Holds the global alerts flag and the stored alert notifications, reading and writing through an
 * AlertDataStore. Each operation that changes stored notifications runs lazily inside an
 * Observable. Afterwards it publishes the store's full list on recentNotifications, so observers
 * see the list as it stands after the change. Callers reach the object through getInstance, which
 * requires instance to be set first.
 */
package com.selrator.notifications;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.selrator.appboy.AppboyService;
import com.evrerel.flagship.content.notifications.NotificationData;
import com.evrerel.flagship.content.notifications.NotificationModel;
import com.evrerel.flagship.features.notification.AlertDataStore;
import com.evrerel.flagship.features.notification.AlertManager;
import com.evrerel.flagship.features.notification.AlertsSettings;

import org.jetbrains.annotations.NotNull;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.subjects.BehaviorSubject;

public class AlertsManager implements AlertsSettings, AlertManager {
    public static final long ALERT_TTL_MS = TimeUnit.HOURS.toMillis(48);
    public static AlertsManager instance;
    @NotNull public final AlertDataStore alertDataStore;
    /**
     * A BehaviorSubject replays the latest list to each new subscriber, so a screen opened later
     * still receives the current notifications.
     */
    public final BehaviorSubject<List<NotificationData>> recentNotifications = BehaviorSubject.create();
    public SharedPreferences sharedPreferences;


    public AlertsManager(Context context, @NotNull AlertDataStore alertDataStore) {
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        this.alertDataStore = alertDataStore;
    }

    /**
     * Throws rather than creating an instance, because building one needs a Context and a data
     * store.
     */
    public static AlertsManager getInstance() {
        if (instance == null) {
            throw new IllegalStateException("You need setup the instance first. Use setDefaultInstance(...)");
        }
        return instance;
    }

    public Observable<List<AlertTopicInfo>> getAlertsTopics() {
        throw null;
    }

    public void enableAlertsTopic(String notificationId, boolean isEnabled) {
        throw null;
    }

    /**
     * Returns true if alerts are globally enabled
     */
    public boolean isAlertsEnabled() {
        // Reads the flag from the data store itself rather than from the sharedPreferences field.
        return this.alertDataStore.isAlertEnabled();
    }

    /**
     * Set enabled state for alerts globally
     */
    @Override
    public void setAlertsEnabled(boolean isEnabled) {
        ((AppboyService) this.alertDataStore).sharedPreferences.edit().putBoolean(AppboyService.KEY_IS_ALERT_ENABLED, isEnabled).commit();
    }

    public void trackEnableNotifications() {
    }

    public void trackTapBackToAlerts() {
    }

    /**
     * Get the associated {@link NotificationModel} for a {@link NotificationData}
     */
    public Observable<NotificationModel> getNotificationModel(NotificationData alertNotifications) {
        // Observable.just takes a value that is already built, so strToDate parses the timestamp
        // when this method is called, not when the result is subscribed to.
        return Observable.just(new NotificationModel(
                alertNotifications.kicker, alertDataStore.strToDate(alertNotifications.timestamp), alertNotifications.storyUrl, alertNotifications, alertNotifications.imageUrl));
    }

    public Observable<Void> deleteNotification(final NotificationData notification) {
        // fromCallable defers the work: nothing is deleted until the returned Observable is
        // subscribed, and an exception from the store reaches the subscriber's onError.
        return Observable.fromCallable(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                alertDataStore.deleteData(notification);
                recentNotifications.onNext(alertDataStore.getAll());
                return null;
            }
        });
    }

    public Observable<Void> readNotifications(final List<NotificationData> notifications) {
        return Observable.fromCallable(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                // Keying by notifId means that when two entries share an id, only the last one
                // reaches updateData. The caller's objects are marked read in place. An empty list
                // still calls updateData with an empty map and republishes.
                Map<String, NotificationData> notificationDataMap = new HashMap<>();
                for (NotificationData notificationData : notifications) {
                    notificationData.isRead = true;
                    notificationDataMap.put(notificationData.notifId, notificationData);
                }
                alertDataStore.updateData(notificationDataMap);
                recentNotifications.onNext(alertDataStore.getAll());
                return null;
            }
        });
    }

    public int getAlertLaunchCount() {
        return 4;
    }

    public void setAlertLaunchCount(int launchCount) {

    }

}
