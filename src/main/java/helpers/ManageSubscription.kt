package helpers

import android.content.Context
import app.util2.IntentLauncher

/**
 * Opens the store's subscription management page: the given product's page when a sku is given,
 * else the list of the reader's subscriptions.
 */
fun openManageSubscription(context: Context, sku: String?) {
    val url = if (sku == null) {
        "https://play.google.com/store/account/subscriptions"
    } else {
        "https://play.google.com/store/account/subscriptions?sku=$sku&package=${context.packageName}"
    }
    IntentLauncher.openInBrowser(context, url)
}
