package com.evrerel.flagship.features.notification;

import com.android.tools.r8.GeneratedOutlineSupport;

public final class NotificationsFragmentKt {
  /**
   * Built from NotificationsFragment.class and the suffix ".isNotifEnabled".
   */
  public static final String PARAM_IS_NOTIFICATIONS_ENABLED = GeneratedOutlineSupport.outline8(NotificationsFragment.class,
      new StringBuilder(), ".isNotifEnabled");
}
