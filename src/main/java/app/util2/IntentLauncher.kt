package app.util2

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings

/**
 * Hands a link to the apps that take it: the share sheet, the browser, the dialer or the mail app.
 * A context that is no activity starts the app in a new task.
 */
object IntentLauncher {

    /** Opens the share sheet with [url] as the text to share. */
    fun share(context: Context, url: String) {
        val send = Intent(Intent.ACTION_SEND)
            .setType("text/plain")
            .putExtra(Intent.EXTRA_TEXT, url)
        start(context, Intent.createChooser(send, null))
    }

    fun openInBrowser(context: Context, url: String) = start(context, Intent(Intent.ACTION_VIEW, Uri.parse(url)))

    /** [url] is a "tel:" link. */
    fun dial(context: Context, url: String) = start(context, Intent(Intent.ACTION_DIAL, Uri.parse(url)))

    /** [url] is a "mailto:" link. */
    fun sendEmail(context: Context, url: String) = start(context, Intent(Intent.ACTION_SENDTO, Uri.parse(url)))

    /** The system settings page of this app, where its notifications are turned on. */
    fun openAppSettings(context: Context) =
        start(context, Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.packageName, null)))

    private fun start(context: Context, intent: Intent) {
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
        }
    }
}
