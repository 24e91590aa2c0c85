/*
 * Describes one publisher's settings; every field defaults to null, so useDefaultRecipient can be
 * true, false or unset.
 */
package com.telravex.android.domain.model.alerts

data class EffectivePublishersModel (
	val publisherId: String? = null,
	val timingModel: TimingModel? = null,
	val recipient: String? = null,
	val format: String? = null,
	val useDefaultRecipient: Boolean? = null,
	val typeModel: TypeModel? = null
)
