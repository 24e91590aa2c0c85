package com.telravex.android.data.service.barchart.alerts.response

import fp.c_2

/**
 * Every field defaults to null, so an instance can be built with no arguments and any field may be
 * absent; callers must null-check each one.
 */
data class TargetResponse(@c_2("identifier") val identifier: String? = null,
                          @c_2("identifier_description") val identifierDescription: String? = null,
                          @c_2("qualifier_descriptions") val qualifierDescriptions: List<String>? = null,
                          @c_2("kind") val kind: String? = null,
                          @c_2("name") val name: String? = null,
                          @c_2("display") val display: String? = null,
                          @c_2("description") val description: String? = null,
                          @c_2("target_id") val targetId: Int? = null,
                          @c_2("mode_id") val modeId: Int? = null,
                          @c_2("type") val type: String? = null)
