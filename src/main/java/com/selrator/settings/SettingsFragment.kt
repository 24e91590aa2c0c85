/*
 * Runs a settings screen on top of BaseSettingsFragment: it shows login and subscription rows from
 * PaywallHelper state, handles log-in and log-out, opens content-source configuration, forwards
 * font size changes and manages an offline "download now" row. refreshSettings rebuilds the login
 * and subscription rows on every resume and after a successful logout. When offline reading is
 * turned on, the download row is created and its summary follows a sync-in-progress stream from
 * the application. That stream's subscription is held in syncStatusSubscription, swapped out
 * whenever the row is re-created and released in onDestroy.
 */
package com.selrator.settings

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import androidx.core.content.ContextCompat
import androidx.preference.Preference
import androidx.preference.PreferenceCategory
import com.main.paywall.PaywallHelper
import com.main.paywall.network.IDefaultAPIResponse
import com.main.paywall.network.IResponseListener
import com.main.paywall.ui.LoginActivity
import com.main.paywall.util.Common
import com.selrator.TgamApp
import com.selrator.ConfigActivity
import com.selrator.paywall.TGAMAPIManager
import com.selrator.paywall.ui.FacebookLoginActivity
import com.selrator.sync.SyncSettings
import com.selrator.tracking.TgamMeasurementBase
import com.telravex.headliner.R
import com.evrerel.text.FontSizeDialog
import java.text.SimpleDateFormat
import java.util.concurrent.atomic.AtomicInteger
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers

class SettingsFragment : BaseSettingsFragment(), Preference.OnPreferenceClickListener, FontSizeDialog.OnFontSizeChangedListener {
    private var syncStatusSubscription: Subscription? = null

    private var mCounter = AtomicInteger()
    private val mHandler = Handler()
    private val mRunnable = Runnable { mCounter = AtomicInteger() }

    /**
     * Records the toggle first, then removes the download row when disabled or creates it when
     * enabled. If enabled while the row already exists, nothing changes and the current
     * subscription keeps running.
     */
    override fun updateDownloadNowOption(isEnabled: Boolean) {
        // The cast throws if the category key is missing from the preference tree.
        val offlineCategory = findPreference<Preference>(PREF_CATEGORY_OFFLINE) as PreferenceCategory
        var downloadNow = findPreference<Preference>(PREF_DOWNLOAD_CONTENT)
        TgamMeasurementBase.getInstance().trackButtonClick("Enable offline reading", if (isEnabled) "toggle-on" else "toggle-off")
        if (!isEnabled) {
            if (downloadNow != null) {
                offlineCategory.removePreference(downloadNow)
            }
        } else {
            if (downloadNow == null) {
                downloadNow = Preference(requireActivity(), null)
                downloadNow.key = PREF_DOWNLOAD_CONTENT
                downloadNow.setTitle(R.string.pref_download_now)
                downloadNow.onPreferenceClickListener = this
                offlineCategory.addPreference(downloadNow)
                // Drops any earlier subscription so only one stream writes to the new row.
                if (syncStatusSubscription != null && !syncStatusSubscription!!.isUnsubscribed()) {
                    syncStatusSubscription!!.unsubscribe()
                }
                syncStatusSubscription = null

                val currentActivity = activity
                // Leaving here keeps the freshly added row, but its summary is never set.
                if (currentActivity == null || currentActivity.isFinishing) {
                    return
                }

                val applicationContext = currentActivity.applicationContext
                // The live status only works when the Application implements
                // UserPreferencesObserver; otherwise the row stays without a summary.
                val observer = applicationContext as? UserPreferencesObserver ?: return

                // A null stream means no status is available, so the row stays static.
                val isSyncOnGoing = observer.isSyncInProgress() ?: return

                // Results are moved to the main thread because the callback edits the Preference
                // UI.
                syncStatusSubscription = isSyncOnGoing
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe { isDownLoadInProgress ->
                            if (currentActivity.isFinishing) {
                                return@subscribe
                            }
                            // A true value shows the red in-progress text and disables the row;
                            // false restores the last-download time and re-enables it.
                            if (isDownLoadInProgress) {
                                updateSyncPreferenceState(applicationContext, downloadNow, true)
                            } else {
                                updateSyncPreferenceState(applicationContext, downloadNow, false)
                            }
                        }
            }
        }
    }

    override fun onPreferenceClick(preference: Preference): Boolean {
        // Keeps the base class's answer for every key except the content-source row, which is
        // always reported as handled.
        var result = super.onPreferenceClick(preference)
        when (preference.key) {
            PREF_CONTENT_SOURCE -> {
                val configIntent = Intent(context, ConfigActivity::class.java)
                startActivity(configIntent)
                result = true
            }
        }
        return result
    }

    override fun onResume() {
        super.onResume()
        // Refreshing on each resume picks up a login or logout made in another screen, such as
        // LoginActivity.
        refreshSettings()
    }

    override fun processLogInOut() {
        val helper = PaywallHelper.getInstance()
        val loggedInUser = helper.loggedInUser
        if (loggedInUser != null) {
            var userName = ""
            // The trim removes every character up to a space, including control characters. For
            // example, "  Ann " gives " as Ann", while a blank name leaves the prompt without a
            // name.
            if (loggedInUser.displayName.trim { it <= ' ' } != "") {
                userName = " as " + loggedInUser.displayName.trim { it <= ' ' }
            }
            val dialogBuilder = AlertDialog.Builder(activity)
            dialogBuilder.setMessage("Are you sure you want to log out$userName ?")
            dialogBuilder.setCancelable(false)
            // Progress is shown before the network call and hidden in both callbacks.
            dialogBuilder.setPositiveButton("yes") { dialog, which ->
                listener.showProgress(true)
                (PaywallHelper.getInstance().apiManager as TGAMAPIManager).logOutSession(object : IResponseListener {
                    override fun onSuccess(response: IDefaultAPIResponse?) {
                        listener.showProgress(false)
                        val paywallHelper = PaywallHelper.getInstance()
                        // The Facebook check runs before cleanUsers is called.
                        if (paywallHelper.isFacebookLogin) {
                            FacebookLoginActivity.logout()
                        }
                        PaywallHelper.getInstance().cleanUsers()
                        refreshSettings()

                    }

                    // On failure no local user state is cleared; only the error text is shown.
                    override fun onFailure(erroCode: String, errorMessage: String) {
                        listener.showProgress(false)
                        listener.showMessage(errorMessage)
                    }
                })
            }
            // A null listener makes "no" simply dismiss the dialog.
            dialogBuilder.setNegativeButton("no", null)
            val alert = dialogBuilder.create()
            alert.show()
        } else {
            val loginIntent = Intent(activity, LoginActivity::class.java)
            startActivity(loginIntent)
            TgamMeasurementBase.getInstance().trackSignInSelected(null)
        }
    }

    override fun refreshSettings() {

        val paywallHelper = PaywallHelper.getInstance()

        // Each row lookup uses !! and throws if its key is absent from the preference tree.
        val loginPref = findPreference<Preference>("prefLogin")!!
        if (paywallHelper.isUserLoggedIn) {
            loginPref.title = "Click to log out"
            val user = paywallHelper.loggedInUser
            var name = user.displayName
            if (paywallHelper.isFacebookLogin) {
                // The literal "null" is treated as no name. For example, a display name of "null"
                // becomes "Signed in via Facebook", and "Ann" becomes "Ann (via Facebook)".
                name = if (name != null && name != "" && name != "null") "$name (via Facebook)" else "Signed in via Facebook"
            }
            loginPref.summary = name
        } else {
            loginPref.title = "Log in or Create Account"
            loginPref.summary = ""
        }

        val premiumUser = paywallHelper.isPremiumUser

        // Both values are nullable because map lookups can return null. A null value leaves that
        // part of the row as it was, while "" clears it.
        var subscriptionTitle: String? = ""
        var subscriptionSummary: String? = ""

        val button = findPreference<Preference>("prefBuySubscription")!!
        // The buy button is disabled for premium users.
        button.isEnabled = !premiumUser
        if (!premiumUser) {
            subscriptionTitle = "No Active Subscription"
        } else {
            val activeUser = paywallHelper.loggedInUser
            // A provider counts only at the "all_access" level; otherwise the code falls back to
            // the billing check. For example, a provider of "google" looks up "GOOGLE" for the
            // title and leaves the summary "".
            var subscriptionProvider = if (activeUser != null && "all_access" == activeUser.accessLevel) activeUser.subscriptionProvider else ""
            if (!TextUtils.isEmpty(subscriptionProvider)) {
                subscriptionTitle = Common.AUTHORIZATION_MESSAGES[subscriptionProvider.uppercase()]
            } else if (paywallHelper.billingHelper.isSubscriptionActive) {
                subscriptionProvider = "GOOGLE"
                subscriptionTitle = subscriptionProvider
                subscriptionSummary = Common.AUTHORIZATION_MESSAGES[subscriptionProvider]
            }
        }

        val typePref = findPreference<Preference>("prefSubscriptionType")!!
        if (subscriptionTitle != null) {
            typePref.title = subscriptionTitle
        }
        if (subscriptionSummary != null) {
            typePref.summary = subscriptionSummary
        }
    }

    /**
     * requireView throws if the fragment has no view at the time of the callback.
     */
    override fun onFontSizeChanged(size: Int) {
        (requireActivity().application as TgamApp).fontSizeManager.onFontSizeChanged(size, requireView())
    }

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        super.onCreatePreferences(savedInstanceState, rootKey)
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    override fun onDestroy() {
        // Releasing the stream here stops callbacks from reaching the row after the fragment is
        // destroyed.
        if (syncStatusSubscription != null) {
            if (!syncStatusSubscription!!.isUnsubscribed()) {
                syncStatusSubscription!!.unsubscribe()
            }
        }
        super.onDestroy()
    }

    /**
     * The Context parameter is used only to resolve the color.
     */
    private fun updateSyncPreferenceState(resources: Context,
                                          downloadNow: Preference,
                                          showProgess: Boolean) {


        val lastDownloadedTime = SyncSettings.getDefaultInstance().getLastDownloadedTime(activity)

        if (showProgess) {
            // The color span covers the whole text, from 0 to its length.
            val message = SpannableString("Download in progress")

            message.setSpan(ForegroundColorSpan(ContextCompat.getColor(resources, R.color.tgam_red)), 0, message.length, 0)

            downloadNow.summary = message
            downloadNow.isEnabled = false

        } else {
            // A time of -1 is shown as "never"; any other value is formatted as a timestamp.
            val string: String = if (lastDownloadedTime == -1L) {
                "never"
            } else {
                LAST_DOWNLOADED_TIME_FORMAT.format(lastDownloadedTime)
            }
            downloadNow.summary = "Last Downloaded: $string"
            downloadNow.isEnabled = true
        }
    }

    companion object {
        private const val PREF_CATEGORY_OFFLINE = "prefCatSync"
        private const val PREF_DOWNLOAD_CONTENT = "prefDownloadNow"
        private const val PREF_CONTENT_SOURCE = "prefContentSource"

        @JvmField
        val LAST_DOWNLOADED_TIME_FORMAT = SimpleDateFormat("EEE MMM dd HH:mm:ss z yyyy")
        fun newInstance(): SettingsFragment {
            return SettingsFragment()
        }
    }
}
