/*
 * Pairs a checksum with the list of A/B tests it belongs to.
 */
package com.telravex.android.domain.model.abtesting

data class ABTestResultModel(val checksum: String?, val items: List<ABTestModel>?)
