/*
 * Carries an optional alert timezone, which defaults to null when omitted.
 */
package com.telravex.android.domain.model.alerts

data class TimingModel(
    val timezone: String? = null
)
