/*
 * Empties the alert store, then republishes the store's current list on recentNotifications so
 * observers see the cleared state.
 */
package com.selrator.notifications;

import java.util.concurrent.Callable;

public class ClearAllCallable implements Callable {
    private final AlertsManager alertsManager;

    public ClearAllCallable(AlertsManager alertsManager) {
        this.alertsManager = alertsManager;
    }

    @Override
    public Object call() throws Exception {
        alertsManager.alertDataStore.clearAll();
        alertsManager.recentNotifications.onNext(alertsManager.alertDataStore.getAll());
        return null;
    }
}
