/*
 * One alert publisher with its recipient, format, timing and type settings; every field is
 * optional and null by default.
 */
package com.telravex.android.domain.model.alerts

data class PublishersModel(
    val publisherId: String? = null,
    val timingModel: TimingModel? = null,
    val recipient: String? = null,
    val format: String? = null,
    val useDefaultRecipient: Boolean? = null,
    val typeModel: TypeModel? = null
)
