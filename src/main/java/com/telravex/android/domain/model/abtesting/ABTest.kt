/*
 * Non-null A/B test, built directly or from an ABRemoteTest, whose groups each hold a split and
 * per-device values.
 */
package com.telravex.android.domain.model.abtesting

data class ABTest(var enabled: Boolean,
                  var name: String
                  , var salt: String,
              var description: String,
                  var percentage: Int,
                  var groups: List<Group>){

    data class Group(var name: String
        , var prefix: String? = null,
                     var description: String,
                     var split: Int,
                     var iPhone: String,
                     var iPad: String) {

        /**
         * Name falls back to the allocation id, then empty; split defaults to 0; iPhone and iPad
         * both copy the id.
         */
        constructor(allocation: ABRemoteTest.Allocation, name: String?, prefix:String?) : this(
                name ?: allocation.id ?: "",
                prefix,
                description = "",
                split = allocation.percentage ?: 0,
                iPhone = allocation.id ?: "",
                iPad = allocation.id ?: "")

    }
    /**
     * Remote tests come enabled; null allocations give no groups, and a non-null test name becomes
     * every group's name.
     */
    constructor(remoteTest: ABRemoteTest) : this(true,
            remoteTest.name ?: "",
            remoteTest.salt ?: "",
            description = "",
            percentage = remoteTest.percentage ?: 0,
            groups = (remoteTest.allocations?.map { Group(it, remoteTest.name, remoteTest._type?.prefix()) } ?: emptyList())
    )
}
