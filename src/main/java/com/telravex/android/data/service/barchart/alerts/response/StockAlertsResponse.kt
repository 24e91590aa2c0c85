/*
 * Gson maps one alert's JSON object onto this class, with each property bound to its JSON key by
 * its SerializedName annotation; the keys are snake_case except effectivePublishers, so a renamed
 * property keeps working but a changed annotation string silently stops filling that field.
 */
package com.telravex.android.data.service.barchart.alerts.response

import com.google.gson.annotations.SerializedName

/**
 * Every property is nullable and defaults to null, so a key missing from the payload leaves null
 * instead of failing. Callers must null-check each property. Dates stay as unparsed strings.
 * Because schedules is typed List<Any>, Gson fills it with generic maps, numbers and strings
 * rather than a typed model.
 */
data class StockAlertsResponse(
        @SerializedName("alert_system")
        val alertSystem: String? = null,
        @SerializedName("last_trigger_date")
        val lastTriggerDate: String? = null,
        @SerializedName("user_notes")
        val userNotes: String? = null,
        @SerializedName("automatic_reset")
        val automaticReset: Boolean? = null,
        @SerializedName("tracking_server_id")
        val trackingServerId: String? = null,
        @SerializedName("alert_behavior")
        val alertBehavior: String? = null,
        @SerializedName("alert_state")
        val alertState: String? = null,
        @SerializedName("alert_type")
        val alertType: String? = null,
        @SerializedName("last_start_date")
        val lastStartDate: String? = null,
        @SerializedName("user_id")
        val userId: String? = null,
        @SerializedName("alert_id")
        val alertId: String? = null,
        @SerializedName("schedules")
        val schedules: List<Any>? = null,
        @SerializedName("name")
        val name: String? = null,
        @SerializedName("publishers")
        val publishers: List<PublishersResponse>? = null,
        @SerializedName("effectivePublishers")
        val effectivePublishers: List<EffectivePublishersResponse>? = null,
        @SerializedName("create_date")
        val createDate: String? = null,
        @SerializedName("conditions")
        val conditions: List<ConditionsResponse>? = null,
        @SerializedName("template_id")
        val templateId: String? = null,
        @SerializedName("alert_system_key")
        val alertSystemKey: String? = null,
        @SerializedName("alert_state_key")
        val alertStateKey: String? = null
)
