/*
 * Builds and posts Android system notifications for an article alert. buildNotification turns a
 * NotificationData into a NotificationCompat notification: the title comes from the headline or
 * the app label, the text from the kicker, icons from the provider's app resources or a passed
 * bitmap, an optional big picture from imageBitmap, and read and save actions go to broadcast
 * receivers. It stores the chosen id in the notification extras, and displayNotification reads
 * that id back so the posted notification and its action intents carry the same value. Both
 * methods use the "channel_id" channel, which displayNotification creates on Android O and later.
 */
package com.evrerel.flagship.features.notification;

import com.lorvalor.android.notifications.R;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.selrator.notifications.DefaultNotificationBuilderProvider;
import com.selrator.notifications.NotificationService;
import com.selrator.notifications.ReadArticleReceiver;
import com.selrator.notifications.SaveArticleReceiver;
import com.evrerel.flagship.content.notifications.NotificationData;

import java.util.Random;

public class NotificationBuilderUtils {

  /**
   * One generator shared by every call, used for notification ids and PendingIntent request codes
   * alike.
   */
  private static final Random NOTIF_ID_RANDOM = new Random();

  /**
   * data must be non-null because its fields are read directly; every other argument may be null,
   * and each null skips only the feature that uses it. A non-null builderProvider is cast to
   * DefaultNotificationBuilderProvider, so any other implementation throws ClassCastException.
   */
  public static Notification buildNotification(final Context context,
      final NotificationBuilderProvider builderProvider, final NotificationData data,
      final NotificationData picData, final Bitmap imageBitmap, final Bitmap iconBitmap,
      final Bundle readAdditionalData, final Bundle saveAdditionalData,
      final Integer notifId) {

    // A null id is replaced once here, so the extras and both action intents all get the same
    // value.
    Integer finalNotifId = notifId;
    if (finalNotifId == null) {
      finalNotifId = generateNotifId();
    }

    String title = "";
    if (!TextUtils.isEmpty(data.headline)) {
      title = data.headline;
    } else {
      // Falls back to the app label: the string resource when labelRes is non-zero, otherwise the
      // package manager's label; any exception leaves the title empty.
      try {
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        int stringId = applicationInfo.labelRes;
        if (stringId != 0) {
          title = context.getString(stringId);
        } else {
          title = context.getPackageManager().getApplicationLabel(applicationInfo).toString();
        }
      } catch (Throwable ex) {
        title = "";
      }
    }

    // Matches the channel id that displayNotification creates on Android O and later.
    NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "channel_id");
    // displayNotification reads this key to post under the id the action intents also carry.
    builder.getExtras().putInt("notification_id", finalNotifId);
    builder.setContentTitle(title);
    builder.setContentText(data.kicker);
    // The full kicker shows when expanded; this style is replaced below when an image is given.
    builder.setStyle(new NotificationCompat.BigTextStyle().bigText(data.kicker));
    builder.setAutoCancel(true);

    if (builderProvider != null) {
      DefaultNotificationBuilderProvider defaultProvider = (DefaultNotificationBuilderProvider) builderProvider;
      // A zero resource id leaves the small icon unset.
      int smallIcon = NotificationService.getIcon("notification_icon", defaultProvider.app);
      if (smallIcon != 0) {
        builder.setSmallIcon(smallIcon);
      }
    }

    // A passed iconBitmap takes priority; otherwise the provider's large icon resource is decoded,
    // and a zero id or a null decode leaves no large icon.
    Bitmap largeIconBitmap;
    if (iconBitmap != null) {
      largeIconBitmap = iconBitmap;
      builder.setLargeIcon(largeIconBitmap);
    } else if (builderProvider != null) {
      DefaultNotificationBuilderProvider defaultProvider = (DefaultNotificationBuilderProvider) builderProvider;
      int largeIconRes = NotificationService.getIcon("notification_icon_large", defaultProvider.app);
      if (largeIconRes != 0) {
        largeIconBitmap = BitmapFactory.decodeResource(context.getResources(), largeIconRes);
        if (largeIconBitmap != null) {
          builder.setLargeIcon(largeIconBitmap);
        }
      }
    }

    if (imageBitmap != null) {
      NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle();
      bigPictureStyle.bigPicture(imageBitmap);

      // With picData, only its non-empty headline and kicker are applied; without it, the summary
      // falls back to data.kicker.
      if (picData != null) {
        if (!TextUtils.isEmpty(picData.headline)) {
          bigPictureStyle.setBigContentTitle(picData.headline);
        }
        if (!TextUtils.isEmpty(picData.kicker)) {
          bigPictureStyle.setSummaryText(picData.kicker);
        }
      } else {
        bigPictureStyle.setSummaryText(data.kicker);
      }
      builder.setStyle(bigPictureStyle);
    }

    String type = data.type;
    String url = data.storyUrl;

    // Without a provider the notification gets no content intent and no action buttons.
    if (builderProvider != null) {
      Intent intent = new Intent(context, ReadArticleReceiver.class);
      if (readAdditionalData != null) {
        intent.putExtra("additional_data", readAdditionalData);
      }
      intent.putExtra("url", url);
      intent.putExtra("notification_id", finalNotifId);
      if (!TextUtils.isEmpty(type)) {
        intent.putExtra("type", type);
      }
      // Each PendingIntent gets its own random request code, so FLAG_CANCEL_CURRENT does not
      // cancel the pending intent of another notification aimed at the same receiver.
      PendingIntent readClickedPendingIntent = PendingIntent.getBroadcast(context, generateNotifId(), intent, PendingIntent.FLAG_CANCEL_CURRENT);

      builder.setContentIntent(readClickedPendingIntent);        // set PendingIntent when each entire notification is clicked
      // Read and save buttons appear only when there is a story URL; the read button reuses the
      // content intent.
      if (!TextUtils.isEmpty(url)) {
        int iconNumber = 0; // icon is not displayed
        builder.addAction(iconNumber, context.getString(R.string.notification_read), readClickedPendingIntent);

        // Carries the same extras as the read intent but targets the save receiver.
        intent = new Intent(context, SaveArticleReceiver.class);
        if (saveAdditionalData != null) {
          intent.putExtra("additional_data", saveAdditionalData);
        }
        intent.putExtra("url", url);
        intent.putExtra("notification_id", finalNotifId);
        if (!TextUtils.isEmpty(type)) {
          intent.putExtra("type", type);
        }

        PendingIntent saveClickedPendingIntent = PendingIntent.getBroadcast(context, generateNotifId(), intent, PendingIntent.FLAG_CANCEL_CURRENT);

        builder.addAction(iconNumber, context.getString(R.string.notification_save), saveClickedPendingIntent);
      }
    }

    return builder.build();
  }

  /**
   * Posts under the id that buildNotification stored in the notification, or else a new random id.
   */
  public static void displayNotification(final Context context, final Notification notification) {
    Bundle notifExtras = NotificationCompat.getExtras(notification);
    // A notification without the stored key, such as one not made by buildNotification, is posted
    // under a fresh random id.
    int notificationId = (notifExtras != null && notifExtras.containsKey("notification_id"))
        ? notifExtras.getInt("notification_id") : generateNotifId();
    NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    // Channels exist only from Android O; creating a channel whose id already exists is allowed,
    // so this runs on every post.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      NotificationChannel channel = new NotificationChannel("channel_id", "channel_name", NotificationManager.IMPORTANCE_DEFAULT);
      channel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
      notificationManager.createNotificationChannel(channel);
    }
    notificationManager.notify(notificationId, notification);
  }

  public static int generateNotifId() {
    // Returns a value from 0 to Integer.MAX_VALUE - 1.
    return NOTIF_ID_RANDOM.nextInt(Integer.MAX_VALUE);
  }
}
