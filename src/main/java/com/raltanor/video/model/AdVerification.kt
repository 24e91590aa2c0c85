/*
 * Describes an ad verification entry: optional JavaScript resources, vendor and verification
 * parameters, visible only within the module.
 */
package com.raltanor.video.model

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Keep
internal data class AdVerification(
    val javascriptResource: List<JavascriptResource>?,
    val vendor: String?,
    val verificationParameters: String?
)
