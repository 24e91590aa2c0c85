/*
 * Nullable, defaulted record of a remote A/B test that ABTest's secondary constructor turns into a
 * non-null test.
 */
package com.telravex.android.domain.model.abtesting

data class ABRemoteTest(var _type: ABRemoteTestType? = null,
                        var name: String? = null,
                        var salt: String? = null,
                        var percentage: Int? = null,
                        var segmentsCode: String? = null,
                        var allocations: List<Allocation>? = null
) {
    /**
     * Group id and its share of the test.
     */
    data class Allocation(var id: String? = null,
                          var percentage: Int? = null)
}
