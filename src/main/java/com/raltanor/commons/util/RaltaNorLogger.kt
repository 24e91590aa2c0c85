/*
 * Collects device and environment details once, at construction: the SDK version string from
 * resources, plus locale, OS version and device label taken from the build version provider. It
 * also gets the connectivity service and a UTC date formatter. The instance exposes these, along
 * with a LiveData of level and message pairs and a deque, as public mutable properties.
 */
package com.raltanor.commons.util

import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import android.os.Build
import androidx.annotation.Keep
import androidx.lifecycle.MutableLiveData
import app.resources2.StringResourceIds
import java.text.SimpleDateFormat
import java.util.Deque
import java.util.LinkedList
import java.util.Locale
import java.util.TimeZone
import device.Ampli
import device.BuildVersionProvider

class RaltaNorLogger(
    application: Application,
    val organization: String,
    val environment: String,
    val site: String,
    val buildVersionProvider: BuildVersionProvider = Ampli.Instance.defaultProvider(),
    ) {
    val liveData = MutableLiveData<Pair<LOG_LEVEL, String>>()
    var queue: Deque<Any> = LinkedList()
    /**
     * Property initializers and the init block run in declaration order, so this resource lookup
     * happens before init fills the remaining fields.
     */
    var sdkVersion = getSdkVersion(application.applicationContext)
    /**
     * Lacking initializers, these must each be assigned in init before construction ends.
     */
    var locale: Locale
    var osVersion: String
    var deviceInfo: String
    var connectivityManager: ConnectivityManager
    var dateFormat: SimpleDateFormat

    @Keep
    enum class LOG_LEVEL {
        DEBUG,
        INFO,
        ERROR
    }

    init {
        locale = resolveLocale(application)
        osVersion = buildOsVersion()
        deviceInfo = buildDeviceInfo()
        connectivityManager = application.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // A fixed US locale keeps the AM/PM text independent of the device locale.
        dateFormat = SimpleDateFormat("MM/dd/yyyy h:mm a z", Locale.US)
        dateFormat.timeZone = TimeZone.getTimeZone("UTC")
    }


    /**
     * If manufacturer() returns "A" and model() returns "B", the result is "A B".
     */
    fun buildDeviceInfo() = "${buildVersionProvider.manufacturer()} ${buildVersionProvider.model()}"


    fun resolveLocale(application: Application): Locale {
        // Branching on the provider's sdkInt rather than the real build lets a substituted
        // provider choose the branch: 23 or lower reads the single locale, 24 and above the first
        // entry of the locale list.
        return if (buildVersionProvider.sdkInt() <= Build.VERSION_CODES.M) application.resources.configuration.locale
            else application.resources.configuration.locales[0]
    }


    /**
     * An sdkInt of 34 gives "Android 34", an API level rather than a release name.
     */
    fun buildOsVersion() = "Android ${buildVersionProvider.sdkInt()}"
    fun getSdkVersion(context: Context) = context.getString(StringResourceIds.sdk_version)

}
