package com.evrerel.flagship.features.notification;

import rx.Observable;

/**
 * The host that hands the alert screens their alert manager.
 */
public interface AlertManagerProvider {

    Observable<? extends AlertManager> getAlertManager();
}
