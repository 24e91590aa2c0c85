/*
 * Groups the Moshi models for a story's publishing block under one outer class that has no members
 * of its own; each nested data class gets a generated adapter.
 */
package com.raltanor.content.extendedModels

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

/**
 * Holds a story's publishing models.
 */
class RaltaNorStory {
    @Keep
    @JsonClass(generateAdapter = true)
    data class Publishing(
        val has_published_edition: Boolean?,
        val scheduled_operations: ScheduledOperations?,
    ) {
        @Keep
        @JsonClass(generateAdapter = true)
        data class ScheduledOperations(
            val publish_edition: List<Edition>?,
            val unpublish_edition: List<Edition>?,
            val additional_properties: Map<String, Any>?,
        ) {
            /**
             * One scheduled edition operation. Every field is nullable, so absent keys decode to
             * null, and operation_date stays a raw String.
             */
            @Keep
            @JsonClass(generateAdapter = true)
            data class Edition(
                val operation: String?,
                val operation_revision_id: String?,
                val operation_edition: String?,
                val operation_date: String?,
                val additional_properties: Map<String, Any>?,
            )
        }
    }
}
