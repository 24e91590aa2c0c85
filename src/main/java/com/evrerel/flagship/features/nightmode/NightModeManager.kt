package com.evrerel.flagship.features.nightmode

import android.content.Context
import android.content.SharedPreferences
import rx.Observable
import rx.subjects.BehaviorSubject

/**
 * Tells whether night mode is on, now (immediateNightModeStatus) and as it changes
 * (nightModeStatus, which starts with the current value).
 */
class NightModeManager @JvmOverloads constructor(
    context: Context,
    val storage: DefaultNightModeStorage = DefaultNightModeStorage(context)
) {
    private val subject = BehaviorSubject.create(storage.isNightModeEnabled)

    // Held in a field: shared preferences keep their listeners only weakly.
    private val listener = SharedPreferences.OnSharedPreferenceChangeListener { _, key ->
        if (key == DefaultNightModeStorageKt.PREF_ENABLE_NIGHT_MODE) subject.onNext(storage.isNightModeEnabled)
    }

    init {
        storage.preferences.registerOnSharedPreferenceChangeListener(listener)
    }

    val immediateNightModeStatus: Boolean
        get() = storage.isNightModeEnabled

    val nightModeStatus: Observable<Boolean>
        get() = subject.distinctUntilChanged()
}
