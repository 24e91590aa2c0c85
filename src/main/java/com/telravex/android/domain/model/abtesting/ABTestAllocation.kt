/*
 * Holds an id and a percentage for one A/B test allocation, compared by id alone.
 */
package com.telravex.android.domain.model.abtesting

data class ABTestAllocation(
        val id: String?,
        val percentage: Int?) {
    override fun equals(other: Any?): Boolean {
        return if (other is ABTestAllocation) this.id == other.id else false
    }

    override fun toString() = id.toString()
}
