/*
 * Converts a paywall response into an ArticlePaywallModel holding a wall type and an optional
 * trace id. outputType decides where the wall string comes from. For JSON_COMPONENT, outputValue
 * is parsed as a JSON object and the wall type and trace id are read from it. For any other type,
 * outputValue is used directly and no trace id is set.
 */
package com.telravex.android.data.model.paywall

import com.telravex.android.domain.model.paywall.ArticlePaywallModel
import com.telravex.android.domain.model.paywall.ArticlePaywallType
import org.json.JSONObject

data class PaywallResponse(
    val sdkFeatureSlug: String?,
    val outputType: String?,
    val outputValue: String?,
    val accessDetails: AccessDetails?
) {

    // Maps the response to a paywall type; any parsing failure falls back to no wall.
    fun toDomain() = try {
        // For every outputType except JSON_COMPONENT, including null, the wall string is
        // outputValue itself.
        val value =
            when (outputType) {
                OUTPUT_TYPE_ENUM_KEY ->
                    outputValue
                OUTPUT_TYPE_JSON_KEY ->
                    JSONObject(outputValue!!).get(ZEPHR_PAYWALL_TYPE_KEY)
                else ->
                    outputValue
            }
        var sophiTraceId: String? = null
        // outputValue is parsed a second time here. A missing trace key makes get throw, which
        // drops the result to the catch branch.
        if (outputType == OUTPUT_TYPE_JSON_KEY)
        {
            val sophiJson = JSONObject(outputValue!!)
            sophiTraceId = sophiJson.get(SOPHI_TRACE_ID_KEY).toString()
        }
        ArticlePaywallModel(
            when (value.toString()) {
                SHOW_PAYWALL -> ArticlePaywallType.Paywall
                SHOW_REG_WALL -> ArticlePaywallType.Registration
                SHOW_NO_PAYWALL -> ArticlePaywallType.None
                else -> ArticlePaywallType.None
            },
            sophiTraceId
        )
    } catch (ex: Exception) {
        ex.printStackTrace()
        ArticlePaywallModel(ArticlePaywallType.None, null)
    }
}

private const val OUTPUT_TYPE_ENUM_KEY = "ENUM"
private const val OUTPUT_TYPE_JSON_KEY = "JSON_COMPONENT"
/**
 * Public, unlike the other keys, so code outside this file can use it.
 */
const val SOPHI_TRACE_ID_KEY = "key_sophiGamTraceId"
private const val ZEPHR_PAYWALL_TYPE_KEY = "key_zephrWallType"
private const val SHOW_PAYWALL = "paywall"
private const val SHOW_REG_WALL = "regwall"
private const val SHOW_NO_PAYWALL = "nowall"
