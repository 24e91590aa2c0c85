/*
 * Answers tracking queries about the reader. Premium and logged-in status are read from the
 * PaywallHelper singleton on each call, so they follow its current state. The class and its
 * methods are open, so subclasses can replace each answer.
 */
package com.selrator.tracking

import android.content.Context

import com.main.paywall.PaywallHelper
import com.evrerel.flagship.features.nightmode.DefaultNightModeStorage
import com.evrerel.flagship.features.nightmode.LightSensorManager

import java.util.concurrent.atomic.AtomicInteger

import rx.subjects.BehaviorSubject
import rx.subjects.PublishSubject

open class TrackingDataProviderImpl(context: Context) {

    init {
        DefaultNightModeStorage(context)
        BehaviorSubject.create<Boolean>()
        AtomicInteger(0)
        LightSensorManager(context)
        PublishSubject.create<Any>()
    }

    open fun isPremiumUser(): Boolean {
        return PaywallHelper.getInstance().isPremiumUser
    }

    /**
     * Reports PaywallHelper's login flag; premium status is read separately, in isPremiumUser.
     */
    open fun isWpUserLoggedIn(): Boolean {
        return PaywallHelper.getInstance().isUserLoggedIn
    }

    open fun getZipCode(): String {
        return ""
    }

}
