package com.evrerel.flagship.features.notification;

/**
 * What NotificationBuilderUtils builds notifications with; the application holds one.
 */
public interface NotificationBuilderProvider {
}
