/*
 * Lists the alerts the reader received, with an optional "Alerts" header row and an "Alert
 * settings" row above or below the list. On resume it takes the first alert manager from the host,
 * shows the stored alerts, then replaces the list with each later batch of recent notifications.
 * On pause it drops that subscription. Rows open a story, or the settings, only when the host is
 * an AlertsActivity.
 */
package com.evrerel.flagship.features.notification

import android.os.Bundle
import android.util.Log
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.evrerel.flagship.content.notifications.NotificationData
import com.selrator.notifications.AlertsManager
import rx.Observable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers

/**
 * The alerts the reader received, newest as stored, with the way to the alert settings above or
 * below them. A tap opens the alert's story through the host.
 */
class NotificationsFragment : Fragment() {
    /**
     * These flags are read only in onCreateView, so showHeader and showSettingsOnTop take effect
     * only if called before the view is created.
     */
    private var showHeader = true
    private var settingsOnTop = false
    private var subscription: Subscription? = null
    private lateinit var rows: LinearLayout

    fun showHeader(show: Boolean) {
        showHeader = show
    }

    fun showSettingsOnTop(onTop: Boolean) {
        settingsOnTop = onTop
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        val column = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        rows = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        val settings = row("Alert settings") { (activity as? AlertsActivity)?.openAlertsSettings() }
        if (showHeader) column.addView(row("Alerts") {})
        if (settingsOnTop) column.addView(settings)
        column.addView(rows)
        if (!settingsOnTop) column.addView(settings)
        return ScrollView(context).apply { addView(column) }
    }

    override fun onResume() {
        super.onResume()
        // Without an AlertManagerProvider host nothing is loaded and the list stays empty.
        val provider = activity as? AlertManagerProvider ?: return
        subscription = provider.alertManager
            .take(1)
            .flatMap { manager ->
                val alerts = manager as AlertsManager
                // The stored list is emitted first, so it shows at once; each later list from
                // recentNotifications replaces it, because show clears the rows. If the manager
                // isn't an AlertsManager, the cast ends the stream with an error that is only
                // logged.
                Observable.fromCallable { alerts.alertDataStore.all }.concatWith(alerts.recentNotifications)
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ show(it) }, { Log.e("NotificationsFragment", "Could not load alerts", it) })
    }

    override fun onPause() {
        subscription?.unsubscribe()
        subscription = null
        super.onPause()
    }

    private fun show(notifications: List<NotificationData>) {
        rows.removeAllViews()
        for (notification in notifications) {
            // The row text falls back from the headline to the kicker to an empty string.
            rows.addView(row(notification.headline ?: notification.kicker ?: "") {
                (activity as? AlertsActivity)?.openNotification(notification.storyUrl, notification.type, "alerts")
            })
        }
    }

    private fun row(text: String, onClick: () -> Unit) = TextView(requireContext()).apply {
        this.text = text
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 17f)
        // The padding is 12 dp in pixels: at density 2.0 that is 24 px on every side.
        val padding = (12 * resources.displayMetrics.density).toInt()
        setPadding(padding, padding, padding, padding)
        setOnClickListener { onClick() }
    }
}
