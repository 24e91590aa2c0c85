/*
 * Builds a settings screen from the list of Setting objects in the application's config, turning
 * each into a preference and passing clicks to a host that implements FragmentInteraction.
 * onCreatePreferences creates the root screen, then createSetting walks the list, recursing into
 * category children. The offline-reading switch drives updateDownloadNowOption, which adds or
 * removes the "prefDownloadNow" row in "prefCatSync". That row's summary follows an Rx sync-status
 * stream kept in syncStatusSubscription and released in onDestroy. Login and subscription rows are
 * rebuilt from PaywallHelper on every onResume and after a successful logout.
 */
package com.selrator.settings

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.util.TypedValue
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.preference.Preference
import androidx.preference.PreferenceCategory
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.PreferenceScreen
import androidx.preference.SwitchPreferenceCompat

import com.main.paywall.PaywallHelper
import com.main.paywall.database.model.User
import com.main.paywall.network.IDefaultAPIResponse
import com.main.paywall.network.IResponseListener
import com.main.paywall.ui.LoginActivity
import com.main.paywall.util.Common
import com.selrator.IMainApp
import com.evrerel.android.commons.util.ReachabilityUtil
import com.selrator.config.Setting
import com.selrator.maincontroller.R
import com.selrator.paywall.TGAMAPIManager
import com.selrator.sync.SyncSettings
import com.selrator.sync.SyncerProvider
import com.selrator.sync.TgamSyncer
import com.evrerel.android.commons.util.DeviceUtils
import com.evrerel.text.FontSizeDialog

import java.text.SimpleDateFormat
import java.util.concurrent.atomic.AtomicInteger

import rx.Single
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

open class BaseSettingsFragment : PreferenceFragmentCompat(), Preference.OnPreferenceClickListener, FontSizeDialog.OnFontSizeChangedListener {

    /**
     * Created on the first text-size click and reused for every later click.
     */
    private var fontSizeDialog: FontSizeDialog? = null
    /**
     * Assigned by either onAttach overload only when the host implements FragmentInteraction;
     * otherwise the first preference click throws UninitializedPropertyAccessException.
     */
    lateinit var listener: FragmentInteraction
    /**
     * Root screen; top-level settings (no parent category) are added here by createSetting.
     */
    private lateinit var mPreferenceScreen : PreferenceScreen
    /**
     * Holds one status subscription at a time; updateDownloadNowOption replaces it when it re-adds
     * the Download Now row.
     */
    private var syncStatusSubscription: Subscription? = null
    /**
     * Counts quick taps on the version row; mRunnable swaps in a fresh counter once taps pause.
     */
    private var mCounter = AtomicInteger()
    private val handler = Handler()
    private val mRunnable = object : Runnable {
        override fun run() {
            mCounter = AtomicInteger()
        }
    }

    /**
     * Maps one Setting to a preference, attaches it to its parent, then recurses. Example: a
     * CATEGORY with two children is added to the screen first, then each child is passed back in
     * with that category as parent, so both land inside it.
     */
    private fun createSetting(setting: Setting, category: PreferenceCategory?) {
        var prefItem: Preference? = null

        when (setting.settingsType) {
            Setting.Type.PREFERENCE -> {
                prefItem = WlPreference(activity, setting)
                prefItem.setOnPreferenceClickListener(this)
                if (setting.key == "prefDownloadNow") {
                    // A Download Now row built from config starts listening to sync status and
                    // also starts a sync straight away, as soon as the screen is built.
                    syncStatusSubscription = subscribeToSyncRunningStatus(activity, prefItem)
                    syncNow(activity, prefItem)
                }
            }
            Setting.Type.CATEGORY -> prefItem = WlPreferenceCategory(activity, setting)
            Setting.Type.SWITCH -> {
                prefItem = WlSwitchPreference(activity, setting)
                prefItem.setWidgetLayoutResource(R.layout.switch_compat )
                // Every switch built here, not only offline reading, calls updateDownloadNowOption
                // with its new value; returning true lets the switch keep the value.
                prefItem.onPreferenceChangeListener = Preference.OnPreferenceChangeListener { _, newValue ->
                    updateDownloadNowOption(newValue as Boolean)
                    return@OnPreferenceChangeListener true
                }
            }
            Setting.Type.WEB -> {
                prefItem = WlPreference(activity, setting)
                prefItem.setOnPreferenceClickListener {
                    // The click result is openUrl's result, so an empty value gives false.
                    openUrl(getValueFromResource(setting.value), Intent.ACTION_VIEW)
                }
            }
            Setting.Type.MAIL -> {
                prefItem = WlPreference(activity, setting)
                prefItem.setOnPreferenceClickListener {
                    openMail(getValueFromResource(setting.value))
                }
            }
            Setting.Type.DIVIDER -> {
                // Divider rows get only a layout and no click listener.
                prefItem = WlPreference(activity, setting)
                prefItem.setLayoutResource(R.layout.preference_category_divider)
            }
        }

        // A null category means the item belongs at the top level.
        if (category != null) {
            category.addPreference(prefItem)
        } else{
            mPreferenceScreen.addPreference(prefItem)
        }

        // Only PreferenceCategory items recurse, so children listed under any other type are
        // ignored.
        if (prefItem is PreferenceCategory && setting.children != null) {
            for (auxSetting in setting.children!!) {
                createSetting(auxSetting, prefItem)
            }
        }
    }

    private fun getValueFromResource(resourceValue: String?): String {
        var resourceIdName = resourceValue!!
        if (resourceIdName.startsWith("@string")) {
            resourceIdName = getString(resources.getIdentifier(resourceIdName, "string", activity?.packageName))
        }
        return resourceIdName
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is FragmentInteraction) {
            listener = context
        }
    }

    /**
     * Several Boolean results become click results; buySubscription's is returned directly from
     * onPreferenceClick.
     */
    interface FragmentInteraction {
        fun buySubscription(key: String): Boolean
        fun menuItemClick(key: String?): Boolean
        fun signInAttempt(): Boolean
        fun showProgress(isShown : Boolean): Boolean
        fun showMessage(message : String): Boolean
        fun openAlerts()
        fun offlineReadingPrefs(): Boolean
    }

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        val settings = (activity!!.application as IMainApp).configManager.settingsConfig.settings as List<Setting>

        val attrs = activity!!.obtainStyledAttributes(R.style.PreferenceStyle, R.styleable.Preference)
        attrs.getResourceId(R.styleable.Preference_preference_item_style, R.style.PreferenceStyle)
        attrs.getResourceId(R.styleable.Preference_preference_item_summary_style, R.style.PreferenceStyle)
        attrs.getResourceId(R.styleable.Preference_preference_category_style, R.style.PreferenceStyle)
        attrs.recycle()

        // The screen must be installed before createSetting runs, because top-level items go into
        // mPreferenceScreen and findPreference searches the installed screen.
        mPreferenceScreen = preferenceManager.createPreferenceScreen(requireActivity())
        preferenceScreen = mPreferenceScreen

        val currentTheme = TypedValue()
        activity!!.theme.resolveAttribute(R.attr.preferenceTheme, currentTheme, true)

        for (setting in settings) {
            createSetting(setting, null)
        }
        // Brings the Download Now row in line with the switch's saved state; if no
        // "prefOfflineReading" switch exists, nothing changes.
        val switchPreferenceCompat = findPreference<SwitchPreferenceCompat>("prefOfflineReading")
        switchPreferenceCompat?.let {
            updateDownloadNowOption(it.isChecked)
        }   }
    override fun onDestroy() {
        // Stops status emissions from updating a row after the fragment is destroyed.
        if (syncStatusSubscription != null) {
            if (syncStatusSubscription!!.isUnsubscribed.not()) {
                syncStatusSubscription?.unsubscribe()
            }
        }
        super.onDestroy()
    }

    /**
     * Every click is first reported through menuItemClick, then handled by key.
     * "prefOfflineReadingPreferences" and unknown keys fall through to return false.
     */
    override fun onPreferenceClick(preference: Preference) : Boolean {
        val key = preference.key
        listener.menuItemClick(key)
        when(key) {
            "prefEditAlertSettings" -> { listener.openAlerts(); return true }
            "prefOfflineReadingPreferences" -> listener.offlineReadingPrefs()
            "prefBuySubscription" -> return listener.buySubscription(key)
            "prefLogin" -> {
                // Only when connected are processLogInOut and signInAttempt both called; offline,
                // a toast is shown. Both branches report the click as handled.
                if (ReachabilityUtil.isConnectedOrConnecting(activity)) {
                    processLogInOut()
                    listener.signInAttempt()
                    return true
                } else {
                    Toast.makeText(activity?.applicationContext, getString(R.string.msg_offline_info),
                            Toast.LENGTH_SHORT).show()
                    return true
                }
            }
            "prefArticleTextSize" -> {
                if (fontSizeDialog == null) {
                    fontSizeDialog = FontSizeDialog(requireActivity(), 0, true, this, 12)
                }
                fontSizeDialog?.show()
                return true
            }
            "prefVersion" -> {
                // Each tap cancels the pending reset and schedules a new one 1000 ms later, so the
                // count only grows while gaps stay under a second. Example: taps at 0, 0.5, 1.0,
                // 1.4 and 1.9 s reach 5; a 1.2 s pause starts over. Because the check is == 5, a
                // sixth quick tap does not show the dialog again.
                handler.removeCallbacks(mRunnable)
                handler.postDelayed(mRunnable, 1000)
                // Tapping the version five times in quick succession shows the device id
                if (mCounter.incrementAndGet() ==  5) {
                    AlertDialog.Builder(activity).setTitle("UserId").setMessage(DeviceUtils.getUniqueDeviceId(activity))
                            .setPositiveButton(android.R.string.ok) { _, _ -> }.show()
                }
                return true
            }

            "prefDownloadNow" -> { syncNow(activity, preference); return true }
        }
        return false
    }
    /**
     * Refreshing here picks up a login made in LoginActivity when the user returns.
     */
    override fun onResume() {
        super.onResume()
        refreshSettings()
    }
    /**
     * Returns false only for a null or empty address; returns true even when no app can handle the
     * intent, in which case nothing is started. The resolveActivity check avoids
     * ActivityNotFoundException.
     */
    open fun openMail(mail: String?): Boolean {
        if (TextUtils.isEmpty(mail)) {
            return false
        }
        val mailIntent = Intent(Intent.ACTION_SENDTO, Uri.parse(mail))
        if (mailIntent.resolveActivity(activity!!.packageManager) != null) {
            startActivity(mailIntent)
        }
        return true
    }

    /**
     * Same contract as openMail, with the intent action chosen by the caller.
     */
    open fun openUrl(url: String?, action: String): Boolean {
        if (TextUtils.isEmpty(url)) {
            return false
        }
        val mailIntent = Intent(action, Uri.parse(url))
        if (mailIntent.resolveActivity(activity!!.packageManager) != null) startActivity(mailIntent)
        return true
    }

    /**
     * A logged-in user gets a confirmation dialog; otherwise LoginActivity is opened. A blank
     * display name leaves out the " as <name>" part of the message.
     */
    open fun processLogInOut() {
        val paywallHelper = PaywallHelper.getInstance()
        val user = paywallHelper.loggedInUser
        user?.let {
            val logoutUserDialog: AlertDialog
            // The trim predicate drops spaces and control characters at both ends.
            val name = user.displayName.trim { it <= ' ' }
            val msg = if(name.isEmpty()){ "" } else " as " + name
            val builder = AlertDialog.Builder(activity)
            builder.setMessage("Are you sure you want to log out" + msg + " ?")
            builder.setCancelable(false)
            // "yes" shows progress and asks the server to end the session. Progress is hidden on
            // both outcomes: success clears stored users and refreshes the rows, failure shows the
            // server's message.
            builder.setPositiveButton("yes") { _, _ ->
                listener.showProgress(true)
                (paywallHelper.apiManager as TGAMAPIManager).logOutSession(object : IResponseListener {
                    override fun onSuccess(response: IDefaultAPIResponse) {
                        listener.showProgress(false)
                        val isFbUser = paywallHelper.isFacebookLogin
                        paywallHelper.cleanUsers()
                        refreshSettings()
                    }
                    override fun onFailure(errorCode: String, errorMessage: String) {
                        listener.showProgress(false)
                        listener.showMessage(errorMessage)
                    }
                })
            }
            builder.setNegativeButton("no", null)
            logoutUserDialog = builder.create()
            logoutUserDialog.show()
        } ?: run {
            startActivity(Intent(activity, LoginActivity::class.java))
        }
    }

    /**
     * Updates the login row from the current user, then the subscription rows. A Facebook login
     * whose name is empty or the text "null" shows "Signed in via Facebook".
     */
    open fun refreshSettings () {
        val paywallHelper = PaywallHelper.getInstance()
        val prefLogin = findPreference<Preference>("prefLogin")
        prefLogin?.let {
            if (paywallHelper.isUserLoggedIn) {
                it.let {
                    var userNewName: String?
                    prefLogin.setTitle("Click to log out")
                    val user = paywallHelper.loggedInUser
                    val name = user.displayName
                    if (paywallHelper.isFacebookLogin)
                        userNewName = if(!TextUtils.isEmpty(name) && name != "null")name + " (via Facebook)"
                        else "Signed in via Facebook"
                    else
                        userNewName = name
                    prefLogin.setSummary(userNewName)
                }
            } else {
                prefLogin.setTitle("Log in or Create Account")
                prefLogin.setSummary("")
            }
        }

        val isPremiumUser : Boolean = paywallHelper.isPremiumUser
        val prefSubscription = findPreference<Preference>("prefBuySubscription")
        if (prefSubscription != null) {
            // Premium users cannot start another purchase from this row.
            prefSubscription.setEnabled(!isPremiumUser)
        }
        var subType: String? = ""
        var subTitle: String? = ""
        if (isPremiumUser) {
            val user: User? = paywallHelper.loggedInUser
            // The stored provider is used only for "all_access" users; anyone else falls through
            // to the billing check. Example: provider "google" is upper-cased to the key "GOOGLE".
            val subscriptionProvider = if (user == null || "all_access" != user.accessLevel)
                ""
            else
                user.subscriptionProvider
            if (!TextUtils.isEmpty(subscriptionProvider))
            {
                subType = Common.AUTHORIZATION_MESSAGES[subscriptionProvider.uppercase()]
            }
            else if (paywallHelper.billingHelper.isSubscriptionActive) {
                subTitle = Common.AUTHORIZATION_MESSAGES["GOOGLE"]
                subType = "GOOGLE"
            }
        } else {
            subType= "No Active Subscription"
        }

        val pref = findPreference<Preference>("prefSubscriptionType")
        if(pref != null) {
            // A map lookup can give null; a null value leaves the row's existing text in place.
            if (subType != null) {
                pref?.setTitle(subType as CharSequence?)
            }
            if(subTitle != null) {
                pref?.setSummary(subTitle as CharSequence?)
            }
        }
    }

    companion object {

        /**
         * Pattern of weekday, month, day, 24-hour time, zone and year, shared through a JvmField.
         */
        @JvmField
        val LAST_DOWNLOADED_TIME_FORMAT = SimpleDateFormat("EEE MMM dd HH:mm:ss z yyyy")
    }
    /**
     * Returns null when the activity is missing or finishing, the application context is not a
     * UserPreferencesObserver, or it exposes no stream. Values arrive on the main thread: true
     * shows "in progress" and disables the row, false re-enables it. Values that arrive after the
     * activity starts finishing are dropped.
     */
    private fun subscribeToSyncRunningStatus(activity: Activity?, preference: Preference): Subscription? {
        if (activity != null) {
            if (activity.isFinishing) {
                return null
            }

            val context = activity.applicationContext
            if (context is UserPreferencesObserver) {
                val isSyncInProgress = (context as UserPreferencesObserver).isSyncInProgress
                if (isSyncInProgress != null) {
                    return isSyncInProgress.observeOn(AndroidSchedulers.mainThread()).subscribe { isRunning ->
                        if (activity.isFinishing) return@subscribe

                        if (isRunning) {
                            updateSyncPreferenceState(context, preference, true)
                        } else {
                            updateSyncPreferenceState(context, preference, false)
                        }
                    }
                }
            }
        }

        return null
    }

    /**
     * Marks the row as syncing at once, then runs the sync on an IO thread and discards the
     * result. Nothing here re-enables the row; that happens only when the status stream reports
     * false.
     */
    private fun syncNow(activity: Activity?, preference: Preference) {
        if (activity != null) {
            if (activity.isFinishing) {
                return
            }

            val context = activity.applicationContext
            if (context is SyncerProvider) {
                updateSyncPreferenceState(context, preference, true)
                Single.fromCallable<Any?> {
                    ((context as SyncerProvider).syncer as TgamSyncer).sync(context, null)
                    null
                }
                        .subscribeOn(Schedulers.io())
                        .subscribe()
            }
        }
    }
    /**
     * Off removes the Download Now row; on adds it only if it is missing. A "prefCatSync" category
     * must exist, since the cast fails on null. Unlike the row built from config, a row added here
     * does not start a sync.
     */
    open fun updateDownloadNowOption(offlineReadingTurnedOn: Boolean) {
        val downloadCategory = findPreference<Preference>("prefCatSync") as PreferenceCategory
        val existingDownloadNow = findPreference<Preference>("prefDownloadNow")
        if (!offlineReadingTurnedOn) {
            if (existingDownloadNow != null) {
                downloadCategory.removePreference(existingDownloadNow)
            } // else - do nothing
        } else {
            if (existingDownloadNow == null) {
                // A minimal Setting with only a key, its text from R.string.pref_download_now and
                // the PREFERENCE type.
                val downloadNow = Setting("prefDownloadNow", null, null, null, null, getString(R.string.pref_download_now), null, Setting.Type.PREFERENCE, null, null, null)
                val downloadNowPref = WlPreference(activity, downloadNow)
                downloadNowPref.setOnPreferenceClickListener(this)
                downloadCategory.addPreference(downloadNowPref)

                // The old subscription is dropped so status updates go only to the new row.
                if (syncStatusSubscription != null) {
                    if (syncStatusSubscription!!.isUnsubscribed.not()) {
                        syncStatusSubscription!!.unsubscribe()
                    }
                }
                syncStatusSubscription = subscribeToSyncRunningStatus(activity, downloadNowPref)
            } // else - do nothing. Only add a "Download Now: ..." preference at most once
        }
    }
    /**
     * A null last-download time throws at the !!. While syncing, the red span covers the whole
     * summary text.
     */
    private fun updateSyncPreferenceState(context: Context, preference: Preference, isSyncing: Boolean) {
        val lastDownloadTime = SyncSettings.getDefaultInstance().getLastDownloadedTime(activity)!!
        if (isSyncing) {
            val sumStr = "Download in progress"
            val summary = SpannableString(sumStr)
            summary.setSpan(ForegroundColorSpan(ContextCompat.getColor(context,
                    R.color.tgam_red)), 0, summary.length, 0)
            preference.summary = summary
            preference.isEnabled = false
        } else {
            // -1 means no download has happened yet
            preference.summary = if (lastDownloadTime != -1L)
                "Last Downloaded: " + LAST_DOWNLOADED_TIME_FORMAT.format(lastDownloadTime) else "Last Downloaded: never"
            preference.isEnabled = true
        }
    }
    /**
     * Font size changes from the dialog are not acted on here.
     */
    override fun onFontSizeChanged(size: Int) {

    }

    /**
     * The Activity overload makes the same assignment as the Context one, so the listener is set
     * whichever of the two the framework calls.
     */
    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        if (activity is FragmentInteraction) {
            listener = activity
        }
    }
}
