/*
 * Describes one A/B test with its bucketing inputs, allocations and reporting flags; its identity
 * rests on the name alone.
 */
package com.telravex.android.domain.model.abtesting

import org.json.JSONObject

data class ABTestModel(
        val name: String?,
        val salt: String?,
        val percentage: Int?,
        val attributes: JSONObject?,
        val segment: String?,
        val testBucketing: Boolean?,
        val testShouldBeReportedToSophi: Boolean?,
        val collection: String?,
        var allocations: List<ABTestAllocation>?,
        val sophiEventSent: Boolean?
) {
    /**
     * Tests with the same name, including two null names, are equal even when other fields differ.
     */
    override fun equals(other: Any?): Boolean {
        return if (other is ABTestModel) this.name == other.name else false
    }

    /**
     * Hashes only the name, so it agrees with equals; a null name gives 0.
     */
    override fun hashCode(): Int {
        return name?.hashCode() ?: 0
    }
}
