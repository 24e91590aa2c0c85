/*
 * Empty interface with no methods, so implementing it requires nothing.
 */
package com.evrerel.flagship.features.notification;

public interface NotificationClickListener {

}
