/*
 * Turns a Braze push payload into the app's notification data and displays the notification
 * itself, always returning null to Braze. createNotification checks that alerts are enabled and
 * merges the Braze extras and notification extras into one string map. It builds NotificationData
 * from that map and appends a serialized copy to a stored string set before displaying.
 * sNotificationBuilderProvider must be set before any push arrives, because both building and
 * image loading read it.
 */
package com.selrator.appboy

import android.app.Notification
import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.text.TextUtils
import android.util.Log

import androidx.transition.ViewGroupUtilsApi14

import com.appboy.IAppboyNotificationFactory
import com.appboy.configuration.AppboyConfigurationProvider
import com.appboy.models.push.BrazeNotificationPayload
import com.selrator.TgamAppController
import com.selrator.notifications.DefaultNotificationBuilderProvider
import com.evrerel.flagship.analyticsbase.NotificationTrackingContainer
import com.evrerel.flagship.content.notifications.NotificationData
import com.evrerel.flagship.features.notification.NotificationBuilderProvider
import com.evrerel.flagship.features.notification.NotificationBuilderUtils
import com.android.volley.Response
import com.android.volley.toolbox.ImageRequest

import java.util.Date
import java.util.HashMap
import java.util.HashSet

import rx.Observable
import rx.Subscriber
import rx.functions.Func2
import rx.subjects.BehaviorSubject

/**
 * A notification factory that builds and displays Braze push notifications itself,
 * loading the attached images first, and always hands null back to Braze.
 */
class AppboyCustomNotificationFactory: IAppboyNotificationFactory {
    override fun createNotification(payload: BrazeNotificationPayload): Notification? {
        Log.d("Appboy", "entering createNotification")
        val service = AppboyService(payload.context)
        // When alerts are off, nothing is parsed, stored or shown.
        if (!service.isAlertEnabled) {
            Log.d("Appboy", "disabled")
            return null;
        }

        Log.d("Appboy", "start appboyParsing")
        val ex = payload.notificationExtras
        val bundle = payload.appboyExtras
        // Any exception while parsing, including the non-null assertion on the Braze extras,
        // becomes null and ends the method early.
        val notificationData: NotificationData? = try {
            val properties = HashMap<String, String?>()
            // Braze extras are copied first, so the fixed keys taken from the notification extras
            // overwrite any Braze extra with the same name.
            bundle?.keySet()?.forEach { key ->
                properties[key] = bundle.getString(key)
            }
            ex?.let {
                properties["headline"] = it.getString("t")
                properties["kicker"] = it.getString("a")
                properties["story_url"] = it.getString("uri")
                // The timestamp is the time the push is received, not a value from the payload.
                properties["timestamp"] = AppboyService.TimestampFormatter.format(Date(System.currentTimeMillis()))
                properties["push_icon_image_url"] = it.getString("ab_li")
            }
            // A notifId that is missing or empty is replaced with a generated one.
            if (properties["notifId"].isNullOrEmpty()) {
                properties["notifId"] = NotificationBuilderUtils.generateNotifId().toString()
            }
            properties["image_url"] = bundle!!.getString("appboy_image_url")

            ViewGroupUtilsApi14.fromMap(properties).apply {
                val notificationTrackingContainer = NotificationTrackingContainer.Builder()
                notificationTrackingContainer.pushId = this.notifId
                notificationTrackingContainer.pushUrl = this.storyUrl
            }
        } catch (e: Exception) {
            Log.e("Appboy", "error parsing the notification", e)
            null
        }

        Log.d("Appboy", "done appboyParsing")
        if (notificationData == null) {
            Log.d("Appboy", "error parsing payload")
            return null
        }

        // The stored set is copied before the new entry is added. A duplicate serialized entry
        // leaves its size unchanged.
        service.sharedPreferences.getStringSet(AppboyService.KEY_DATA_LIST, HashSet<String>())?.also { strings ->
            val dataList = HashSet<String>(strings)
            dataList.add(service.dataToString(notificationData))
            service.putDataSet(dataList)
        }

        val imageUrl = notificationData.imageUrl
        val iconUrl = notificationData.pushIconImageUrl
        // The notification is shown without bitmaps only when both urls are null or empty. If just
        // one url is present, the other loader emits null at once.
        if ((imageUrl.isNullOrEmpty() && iconUrl.isNullOrEmpty())) {
            val builder = NotificationBuilderUtils.buildNotification(payload.context, sNotificationBuilderProvider,
                    notificationData, null, null, null, null, null, null)
            NotificationBuilderUtils.displayNotification(payload.context, builder)
            Log.d("Appboy", "notification - message, url is empty")
            return null
        }

        // zip pairs the first value from each loader, so the notification is displayed once, after
        // both requests succeed or fail. A failed request supplies null in place of its bitmap.
        Observable.zip(loadNotificationImage(imageUrl), loadNotificationImage(iconUrl),
                Func2<Bitmap?, Bitmap?, Any?> { bitmap: Bitmap?, iconBitmap: Bitmap? ->
                    val builder = NotificationBuilderUtils.buildNotification(payload.context, sNotificationBuilderProvider, notificationData, null, bitmap, iconBitmap, null, null, null)
                    NotificationBuilderUtils.displayNotification(payload.context, builder)
                    null
                }).subscribe(object : Subscriber<Any?>() {
            override fun onCompleted() {
                unsubscribe()
            }

            // Image failures arrive as null values, not as errors, so nothing is handled here.
            override fun onError(e: Throwable) {}

            override fun onNext(o: Any?) {}
        })

        return null
    }

    /**
     * The older Braze entry point builds nothing.
     */
    @Deprecated("Deprecated in Java")
    override fun createNotification(provider: AppboyConfigurationProvider?, context: Context?, extras: Bundle?, appboyExtras: Bundle?): Notification? {
        return null
    }

    companion object {
        @JvmField
        var sNotificationBuilderProvider: NotificationBuilderProvider? = null

        // Emits the loaded bitmap, or null when the url is empty or the request fails.
        @JvmStatic
        fun loadNotificationImage(url: String?): Observable<Bitmap?> {
            // A BehaviorSubject replays its last value, so a subscriber that arrives after the
            // request has finished still receives the bitmap or null.
            val subject = BehaviorSubject.create<Bitmap?>()

            if (!TextUtils.isEmpty(url)) {
                // A max width and height of 0 leave the image unscaled, and RGB_565 stores two
                // bytes per pixel.
                val imageRequest = ImageRequest(url, Response.Listener<Bitmap?> { response -> subject.onNext(response) },
                        0, 0, Bitmap.Config.RGB_565, Response.ErrorListener { error -> subject.onNext(null) })
                imageRequest.setShouldCache(false)

                // The provider must be a DefaultNotificationBuilderProvider, because its app
                // supplies the shared Volley request queue.
                val mainAppController: TgamAppController =
                        (sNotificationBuilderProvider as DefaultNotificationBuilderProvider).app.mainAppController
                mainAppController.requestQueue.add(imageRequest)
            } else {
                subject.onNext(null)
            }

            return subject
        }
    }
}
