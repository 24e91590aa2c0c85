/*
 * Immutable data class describing one stock alert, with equals, hashCode and copy generated from
 * all of its fields.
 */
package com.telravex.android.domain.model.alerts

/**
 * Only alertId must be passed; the two symbols default to empty strings and every other field to
 * null, so an alert can be built from partial data.
 */
data class StockAlertsModel(
    val alertId: String,
    val tgamSymbol: String = "",
    val barchartSymbol: String = "",
    val companyName: String? = null,
    val alertSystem: String? = null,
    val lastTriggerDate: String? = null,
    val userNotes: String? = null,
    val automaticReset: Boolean? = null,
    val trackingServerId: String? = null,
    val alertBehavior: String? = null,
    val alertState: String? = null,
    val alertType: String? = null,
    val alertSystemKey: String? = null,
    val lastStartDate: String? = null,
    val userId: String? = null,
    val schedules: List<Any>? = null,
    val name: String? = null,
    val publishers: List<PublishersModel>? = null,
    val effectivePublishers: List<EffectivePublishersModel>? = null,
    val templateId: String? = null,
    val createDate: String? = null,
    val conditions: List<ConditionsModel>? = null
)
