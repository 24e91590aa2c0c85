/*
 * Provides a settings screen for switching the configuration environment and for opening an
 * article from a typed URL. Picking an environment clears every stored config type and saves the
 * chosen index under "prefConfigEnv". It then sets or removes "ConfigRemoteLocation", shows a
 * message that cannot be dismissed, and ends the process three seconds later. onResume reads the
 * saved index back to label the environment row. It also shows the current URLs from the config
 * manager that onCreate took from the application.
 */
package com.selrator

import android.os.Bundle
import android.os.Handler
import android.text.InputType
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.preference.PreferenceManager
import com.selrator.content.TgamConfigManager
import com.telravex.headliner.R
import com.evrerel.android.commons.config.ConfigHelper
import com.evrerel.android.commons.config.Constants.ConfigType
import kotlin.system.exitProcess

class ConfigActivity : AppCompatActivity() {

    /**
     * Assigned in onCreate, which runs before onResume reads from it.
     */
    lateinit var configManager: TgamConfigManager
    val mainNavigation: MainNavigation = MainNavigationImpl()
    /**
     * Each view is looked up on first access, which happens only after setContentView in onCreate.
     */
    val textview_environment by lazy { findViewById<TextView>(R.id.textview_environment) }
    val textview_remote_config_url by lazy { findViewById<TextView>(R.id.textview_remote_config_url) }
    val textview_article_url by lazy { findViewById<TextView>(R.id.textview_article_url) }
    val textview_site_service_bar_url by lazy { findViewById<TextView>(R.id.textview_site_service_bar_url) }
    val textview_site_service_menu_url by lazy { findViewById<TextView>(R.id.textview_site_service_menu_url) }
    val textview_site_service_v2_bar_url by lazy { findViewById<TextView>(R.id.textview_site_service_v2_bar_url) }
    val textview_site_service_v2_menu_url by lazy { findViewById<TextView>(R.id.textview_site_service_v2_menu_url) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_config)

        configManager = (applicationContext as TgamApp).configManager

        textview_environment.setOnClickListener {
            val dialog = AlertDialog.Builder(this)
                    .setItems(R.array.config_environments) { dialog, which ->
                        clearAllConfigs()
                        setConfigEnvPreference(which)
                        // Only index 1 writes the fixed remote location; every other index,
                        // including 0, removes the key.
                        if (which != 1) {
                            setDevConfigEnvironment()
                        } else {
                            setProdPhoneConfigEnvironment()
                        }
                        AlertDialog.Builder(this).setMessage("App terminating in 3 seconds...").setCancelable(false).show()
                        // The 3000 ms delay matches the message; finishAffinity closes this task's
                        // activities before exitProcess ends the process.
                        Handler(mainLooper).postDelayed({
                            finishAffinity();
                            exitProcess(0)
                        }, 3000)

                    }.setCancelable(true)
                    .create()
            dialog.show()
        }
        findViewById<TextView>(R.id.textview_open_article).setOnClickListener {
            val input = EditText(this)
            // The no-suggestions flag keeps the keyboard from offering corrections while a URL is
            // typed.
            input.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS
            val dialog = AlertDialog.Builder(this)
                    .setTitle("Open Article")
                    .setMessage("Enter the article url:")
                    .setView(input)
                    .setPositiveButton("Ok") { _, _ ->
                        val articleUrl = input.text.toString()
                        // The typed text is passed both as the URL and as the only element of the
                        // list; the two empty strings fill the remaining arguments.
                        mainNavigation.openArticle(this, articleUrl, listOf(articleUrl), "", "")
                    }
                    .setNegativeButton("Cancel") { dialog, _ -> dialog.cancel() }
                    .setCancelable(true)
                    .create()
            dialog.show()
        }

    }

    fun clearAllConfigs() {
        // Iterates every ConfigType constant, so a newly added type is cleared as well.
        ConfigType.values().forEach { configType ->
            ConfigHelper.clearOldConfig(this, configType)
        }
    }

    fun setDevConfigEnvironment() {
        val prefs = PreferenceManager.getDefaultSharedPreferences(this)
        // apply stores the change in memory at once and writes it to disk in the background.
        prefs.edit().remove("ConfigRemoteLocation").apply()
    }

    fun setProdPhoneConfigEnvironment() {
        val prefs = PreferenceManager.getDefaultSharedPreferences(this)
        prefs.edit().putString("ConfigRemoteLocation", "https://app-configs.example/android/config.phone.json").apply()
    }

    fun setConfigEnvPreference(index: Int) {
        val prefs = PreferenceManager.getDefaultSharedPreferences(this)
        prefs.edit().putInt("prefConfigEnv", index).apply()
    }

    override fun onResume() {
        super.onResume()
        val prefs = PreferenceManager.getDefaultSharedPreferences(this)
        // Defaults to 0 when nothing is saved. Saved values are positions chosen from this same
        // array, so they index into it.
        val index = prefs.getInt("prefConfigEnv", 0)
        val values = resources.getStringArray(R.array.config_environments)
        val name = values[index]
        textview_environment.text = name

        val appConfig = this.configManager.getAppConfig()
        val configModel = this.configManager.getConfigModel(ConfigType.CONFIG)

        textview_remote_config_url.text = configModel.url
        // Only the article URL has fallback text; the other URLs are assigned as they are.
        textview_article_url.text = appConfig.articles?.articleRequestUrl ?: "Empty article url"
        textview_site_service_bar_url.text = appConfig.siteServiceBarUrl
        textview_site_service_menu_url.text = appConfig.siteServiceMenuUrl
        textview_site_service_v2_bar_url.text = appConfig.siteServiceV2BarUrl
        textview_site_service_v2_menu_url.text = appConfig.siteServiceV2MenuUrl
    }

}
