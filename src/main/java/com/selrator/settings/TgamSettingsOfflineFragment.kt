/*
 * Builds the offline settings screen from the app's offline settings config by turning each
 * Setting into a preference of the matching kind, and nesting child settings under categories
 * recursively. onCreatePreferences first reads the item, summary and category text styles into
 * fields, then creates the screen, then calls createSetting for each top-level setting.
 * createSetting reads those style fields and mPreferenceScreen, so this order is needed. After the
 * configured settings, one persistent switch per section from the sections or site-service config
 * is appended to the "prefCatOfflineSections" category, and each toggle is reported to the
 * measurement tracker.
 */
package com.selrator.settings

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.util.TypedValue
import androidx.preference.Preference
import androidx.preference.PreferenceCategory
import androidx.preference.PreferenceScreen
import com.selrator.IMainApp
import com.selrator.config.Setting
import com.selrator.config.SiteServiceConfig
import com.selrator.maincontroller.R.styleable
import com.selrator.tracking.TgamMeasurementBase
import com.telravex.headliner.R
import com.evrerel.android.commons.config.BaseConfig
import com.evrerel.text.WpTextAppearanceSpan
import java.text.SimpleDateFormat
import java.util.concurrent.atomic.AtomicInteger

class TgamSettingsOfflineFragment : SettingsOfflineFragment() {


    /**
     * Picks the preference class from the setting type, with PREFERENCE and any unlisted type both
     * becoming a plain WlPreference. It then copies the optional fields and adds the result to the
     * given category, or to the screen when category is null.
     */
    override fun createSetting(setting: Setting?, category: PreferenceCategory?) {
        val pref: Preference
        when (setting!!.settingsType) {
            Setting.Type.CATEGORY -> pref = WlPreferenceCategory(activity, setting)
            Setting.Type.PREFERENCE -> pref = WlPreference(activity, setting)
            Setting.Type.SWITCH -> {
                pref = WlSwitchPreference(activity, setting)
                // Switches get the switch_compat widget layout, while dividers reuse a plain
                // preference with the divider layout.
                pref.setWidgetLayoutResource(R.layout.switch_compat)
            }
            Setting.Type.DIVIDER -> {
                pref = WlPreference(activity, setting)
                pref.setLayoutResource(R.layout.preference_category_divider)
            }
            else -> pref = WlPreference(activity, setting)
        }
        setting.key?.let { pref.key = it }
        setting.title?.let { title ->
            var styleResId = itemStyle
            // Categories take itemCategoryStyle and every other type takes itemStyle; both stay 0
            // until onCreatePreferences has filled them.
            if (pref is PreferenceCategory) {
                styleResId = itemCategoryStyle
            }
            val context = activity!!.applicationContext
            val decodedTitle = getValueFromResource(title)
            var resolvedTitle: String? = decodedTitle

            resolvedTitle?.let {

                // Reads textAllCaps from the chosen style, so a style with textAllCaps true turns
                // a title "Downloads" into "DOWNLOADS".
                val typedArray = context.obtainStyledAttributes(styleResId, intArrayOf(android.R.attr.textAllCaps))
                val allCaps: Boolean
                try {
                    // Return defaultValue if not found
                    allCaps = typedArray.getBoolean(0, false)
                }
                finally {
                    // Recycling in finally releases the TypedArray even if the read throws.
                    typedArray.recycle()
                }
                val decodedTitleStyled = if (allCaps) decodedTitle.uppercase() else decodedTitle
                val titleSpannable = SpannableStringBuilder(decodedTitleStyled)
                titleSpannable.setSpan(WpTextAppearanceSpan(activity, styleResId), 0, titleSpannable.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                // toString keeps only the text, so just the case change carries over to the span
                // set below.
                resolvedTitle = titleSpannable.toString()

            }

            // The span that stays on the title uses the category style for categories and
            // itemStyle otherwise.
            val ss = SpannableStringBuilder(resolvedTitle)
            ss.setSpan(WpTextAppearanceSpan(context, styleResId), 0, ss.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            pref.title = ss
        }
        // Summaries always use itemSummaryStyle, whether or not the preference is a category.
        setting.summary?.let {
            val context = activity!!.applicationContext
            val decodedSummary = getValueFromResource(it)
            val summarySpannable = SpannableStringBuilder(decodedSummary)
            summarySpannable.setSpan(WpTextAppearanceSpan(context, itemSummaryStyle), 0, summarySpannable.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            pref.summary = summarySpannable
        }
        setting.defaultValue?.let { pref.setDefaultValue(it) }
        setting.enabled?.let { pref.isEnabled = it }
        setting.persistent?.let { pref.isPersistent = it }
        // Selectable, like enabled and persistent, is only overridden when the config gives a
        // value.
        if (setting.selectable != null) {
            pref.isSelectable = setting.selectable!!
        }
        // The preference is attached before its children are created, so a category already sits
        // in the hierarchy when they are added to it.
        if (category != null) {
            category.addPreference(pref)
        } else {
            mPreferenceScreen.addPreference(pref)
        }
        // Children are walked only for categories; children listed under other types are not
        // added.
        if (pref is PreferenceCategory) {
            val children = setting.children
            if (children != null) {
                for (child in children) {
                    createSetting(child, pref)
                }
            }
        }
    }

    /**
     * Stores the host as listener only when it implements FragmentInteraction; the Activity
     * overload below does the same.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is BaseSettingsFragment.FragmentInteraction) {
            listener = context
        }
    }

    @SuppressLint("NewApi")
    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {

        val application = activity!!.application as IMainApp
        val configManager = application.configManager
        val settingsConfig = configManager.offlineSettingsConfig
        // Top-level preferences appear in the order of this list.
        val settings = settingsConfig.settings as List<Setting>

        // Indices 31, 32 and 30 of styleable.Preference hold the item, summary and category styles
        var styledAttributes = activity!!.obtainStyledAttributes(R.style.PreferenceStyle, styleable.Preference)
        itemStyle = styledAttributes.getResourceId(31, R.style.PreferenceStyle)
        itemSummaryStyle = styledAttributes.getResourceId(32, R.style.PreferenceStyle)
        itemCategoryStyle = styledAttributes.getResourceId(30, R.style.PreferenceStyle)
        styledAttributes.recycle()

        // The screen is kept in mPreferenceScreen, where createSetting adds top-level preferences,
        // and is also set as the fragment's screen.
        val screen = preferenceManager.createPreferenceScreen(requireActivity())
        mPreferenceScreen = screen
        preferenceScreen = mPreferenceScreen

        val preferenceTheme = TypedValue()
        activity!!.theme.resolveAttribute(R.attr.preferenceTheme, preferenceTheme, true)

        for (setting in settings) {
            createSetting(setting, null)
        }

        // This lookup runs after the configured settings are built, so the category has to come
        // from that config.
        val sectionsPreCat = findPreference<Preference>("prefCatOfflineSections") as PreferenceCategory
        val manager = (activity?.applicationContext as IMainApp).configManager
        // The sections-bar config is used when present, and the site-service config otherwise;
        // either is then treated as a SiteServiceConfig.
        val resolvedConfig: BaseConfig? = manager?.sectionsBarConfig ?: manager?.siteServiceConfig
        val siteService = resolvedConfig as SiteServiceConfig
        val testSections = siteService.sections

        for (section in testSections) {

            val sectionId = section.sectionId
            // The nav name wins, and sectionName is used only when it is null.
            val sectionTitle = section.sectionNavName ?: section.sectionName
            // The section id is the key, so each switch stores its state under its own section id.
            val testSetting = Setting(sectionId, title = sectionTitle, settingsType = Setting.Type.SWITCH)
            val sectionPref = WlSwitchPreference(sectionsPreCat.context, testSetting)
            sectionPref.setWidgetLayoutResource(R.layout.switch_compat)
            sectionPref.isPersistent = true
            // Returning true lets the new value be saved; the tracker gets the title with
            // "toggle-on" or "toggle-off".
            sectionPref.onPreferenceChangeListener = Preference.OnPreferenceChangeListener { preference, newValue ->
                val toggleState = if (newValue as Boolean) "toggle-on" else "toggle-off"
                TgamMeasurementBase.getInstance().trackButtonClick(preference.title as String, toggleState)
                true
            }
            sectionsPreCat.addPreference(sectionPref)
        }

    }


    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        if (activity is BaseSettingsFragment.FragmentInteraction) {
            listener = activity
        }
    }


    /**
     * Replaced with a fresh counter whenever resetCounterRunnable runs on mHandler.
     */
    internal var mCounter: AtomicInteger? = AtomicInteger()

    private var itemStyle: Int = 0
    private var itemSummaryStyle: Int = 0
    private var itemCategoryStyle: Int = 0

    protected var mHandler = Handler()

    private val resetCounterRunnable = Runnable { mCounter = AtomicInteger() }


    override fun onDestroyView() {
        super.onDestroyView()
    }


    companion object {
        /**
         * The pattern gives the weekday, month, day, time, zone and year.
         */
        private val TIME_FORMAT = SimpleDateFormat("EEE MMM dd HH:mm:ss z yyyy")

        fun newInstance(): TgamSettingsOfflineFragment {
            return TgamSettingsOfflineFragment()
        }
    }
}
