/*
 * Builds a preference screen for offline settings from the app's config objects.
 * onCreatePreferences reads three text styles from the theme, creates the screen and passes each
 * top-level Setting to createSetting. createSetting turns each Setting into a preference, styles
 * its title and summary, and recurses into the children of categories. After that,
 * onCreatePreferences adds one persisted switch per site section to the "prefCatOfflineSections"
 * category, which must already exist among the configured settings.
 */
package com.selrator.settings

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.util.TypedValue
import androidx.preference.Preference
import androidx.preference.PreferenceCategory
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.PreferenceScreen
import com.selrator.IMainApp
import com.selrator.config.Setting
import com.selrator.config.SiteServiceConfig
import com.selrator.maincontroller.R
import com.evrerel.text.WpTextAppearanceSpan
import java.text.SimpleDateFormat
import java.util.concurrent.atomic.AtomicInteger

/**
 * A simple [Fragment] subclass.
 * Use the [SettingsOfflineFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
open class SettingsOfflineFragment : PreferenceFragmentCompat() {

    lateinit var mPreferenceScreen: PreferenceScreen
    lateinit var listener: BaseSettingsFragment.FragmentInteraction
    private var mCounter: AtomicInteger = AtomicInteger()
    private var itemStyle: Int = 0
    private var itemSummaryStyle: Int = 0
    private var itemCategoryStyle: Int = 0
    private val resetCounterRunnable = Runnable { mCounter = AtomicInteger() }
    private val handler = Handler()

    /**
     * Adds a preference for the setting to the given category, or to the screen root when category
     * is null. A null setting throws at the !! below.
     */
    open fun createSetting(setting: Setting?, category: PreferenceCategory?) {
        // Any type not matched here, such as one added later to Setting.Type, gets a plain
        // WlPreference.
        var element = when (setting!!.settingsType) {
            Setting.Type.CATEGORY -> WlPreferenceCategory(activity, setting)
            Setting.Type.PREFERENCE -> WlPreference(activity, setting)
            Setting.Type.SWITCH -> WlSwitchPreference(activity, setting).apply { widgetLayoutResource = R.layout.switch_compat  }
            // A divider is a plain preference shown with the divider layout.
            Setting.Type.DIVIDER -> WlPreference(activity, setting).apply { layoutResource = R.layout.preference_category_divider  }
            else -> WlPreference(activity, setting)
        }
        setting.key?.let { element.key = it }
        setting.title?.let {
            // Categories use the category style for their title and every other element uses the
            // item style.
            var preference_style = itemStyle
            if(element is PreferenceCategory)
                preference_style = itemCategoryStyle
            // textAllCaps from the style is applied by uppercasing the text itself, and the span
            // built from it is dropped by toString(). Only the span below, in the same style, stays
            // on the title.
            element.title = with(activity!!.applicationContext) {
                getValueFromResource(setting.title!!)?.let {value ->
                    val typedArray = activity!!.applicationContext.obtainStyledAttributes(preference_style, intArrayOf(android.R.attr.textAllCaps))
                    val textAllCaps = try { typedArray.getBoolean(0, false) } finally { typedArray.recycle() }
                    // For example, "Offline" becomes "OFFLINE" when the chosen style sets
                    // textAllCaps.
                    var title = if (textAllCaps) value.uppercase() else value
                    SpannableStringBuilder(title).apply {
                        setSpan(WpTextAppearanceSpan(activity, preference_style),
                                0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    }.toString()
                }?.let {
                    SpannableStringBuilder(it).apply {
                        setSpan(WpTextAppearanceSpan(this@with, preference_style),
                                0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    }
                }
            }
        }
        // The summary always uses the summary style, whatever the element type.
        setting.summary?.let {
            element.summary = with(activity!!.applicationContext) {
                getValueFromResource(setting.summary!!)?.let {
                    SpannableStringBuilder(it).apply {
                        setSpan(WpTextAppearanceSpan(this@with, itemSummaryStyle),
                                0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    }
                }
            }
        }
        // Each flag is set only when the config gives a value, so a null keeps the Preference
        // default.
        setting.defaultValue?.let { element.setDefaultValue(setting.defaultValue) }
        setting.enabled?.let { element.isEnabled = setting.enabled!! }
        setting.persistent?.let { element.isPersistent = setting.persistent!! }
        setting.selectable?.let { element.isSelectable = setting.selectable!! }
        category?.addPreference(element)
                ?: mPreferenceScreen.addPreference(element)
        // Children are added only under a category; the children of any other type are ignored.
        setting.children?.let {
            if (element is PreferenceCategory) {
                setting.children?.let {
                    it.forEach {
                        createSetting(it, element as PreferenceCategory?)
                    }
                }
            }
        }
    }

    fun getValueFromResource(value: String?): String {
        var ret = value!!
        if (value.startsWith("@string")) {
            ret = getString(resources.getIdentifier(value, "string", activity?.packageName))
        }
        return ret
    }

    /**
     * Stores the host as listener only when it implements FragmentInteraction; otherwise the
     * lateinit field stays unset and reading it throws.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is BaseSettingsFragment.FragmentInteraction) {
            listener = context
        }
    }

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        activity!!.let{
            val configManager = (it.application as IMainApp).configManager
            val settings = configManager.offlineSettingsConfig.settings as List<Setting>
            // Each of the three style ids falls back to PreferenceStyle when the attribute is
            // missing from that style.
            val preference_attributes = it.obtainStyledAttributes(R.style.PreferenceStyle, R.styleable.Preference)
            itemStyle = preference_attributes.getResourceId(R.styleable.Preference_preference_item_style, R.style.PreferenceStyle)
            itemSummaryStyle = preference_attributes.getResourceId(R.styleable.Preference_preference_item_summary_style, R.style.PreferenceStyle)
            itemCategoryStyle = preference_attributes.getResourceId(R.styleable.Preference_preference_category_style, R.style.PreferenceStyle)
            preference_attributes.recycle()
            // The screen must be assigned before createSetting runs, because top-level settings
            // are added to mPreferenceScreen.
            mPreferenceScreen = preferenceManager.createPreferenceScreen(it)
            preferenceScreen = mPreferenceScreen
            val tv = TypedValue()
            it.theme.resolveAttribute(R.attr.preferenceTheme, tv, true)
            // This loop must run first, because the sections category looked up below is created
            // from the configured settings; if it is missing, the cast throws.
            settings.forEach { setting ->
                createSetting(setting, null)
            }
            (findPreference<PreferenceCategory>("prefCatOfflineSections") as PreferenceCategory).let { category ->
                (it.applicationContext as IMainApp).configManager.let { config ->
                    ((config?.sectionsBarConfig ?: config?.siteServiceConfig) as SiteServiceConfig).let {
                        // The sections bar config is used when present, with the site service
                        // config as the fallback. Each section becomes a switch keyed by its
                        // sectionId, so its on/off state is stored under that id. The title is the
                        // navigation name, or the section name when that is null, used as given
                        // without resource lookup or styling.
                        it.sections.forEach { section ->
                            WlSwitchPreference(category.context, Setting(key = section.sectionId,
                                    title = section.sectionNavName ?: section.sectionName,
                                    settingsType = Setting.Type.SWITCH)).apply {
                                widgetLayoutResource = R.layout.switch_compat
                                isPersistent = true
                            }.let { category.addPreference(it) }
                        }
                    }
                }
            }
        }

        }

    /**
     * Uses the same listener rule as the Context overload, for the deprecated Activity callback.
     */
    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        if (activity is BaseSettingsFragment.FragmentInteraction) {
            listener = activity
        }
    }
    companion object {

        private val simpleDateFormat = SimpleDateFormat("EEE MMM dd HH:mm:ss z yyyy")

        fun newInstance(): SettingsOfflineFragment {
            return SettingsOfflineFragment()
        }
    }
}
