/*
 * Holds a key built from NotificationsFragment's class name plus ".isNotifEnabled".
 */
package com.evrerel.flagship.features.notification;


public final class NotificationsFragmentKt {
  public static final String PARAM_IS_NOTIFICATIONS_ENABLED = NotificationsFragment.class.getName() + ".isNotifEnabled";
}
