/*
 * Starts comScore analytics once per process, using the publisher id and application name from
 * string resources.
 */
package com.selrator.tracking

import android.content.Context

import com.comscore.Analytics
import com.comscore.PublisherConfiguration
import com.telravex.headliner.R

object ComscoreTrackingServices {
    @JvmField
    var didInit:Boolean = false

    @JvmStatic
    fun init(context: Context){
        // didInit is set only after Analytics.start returns, so a call that throws leaves the flag
        // false and the next call retries.
        if(didInit){
            return
        }
        val id = context.getString(R.string.comscore_publisher_id)
        val name = context.getString(R.string.comscore_application_name)
        val publisherConfig = (PublisherConfiguration.Builder()
                .publisherId(id) as PublisherConfiguration.Builder).build()
        Analytics.getConfiguration().addClient(publisherConfig)
        Analytics.getConfiguration().setApplicationName(name)
        // Start runs last, after the client and name are configured, and it receives the
        // application context.
        Analytics.start(context.applicationContext)
        didInit = true
    }
}
