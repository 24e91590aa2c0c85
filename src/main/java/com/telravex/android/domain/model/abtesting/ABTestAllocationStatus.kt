/*
 * Closed set of allocation states, each carrying a lowercase title string.
 */
package com.telravex.android.domain.model.abtesting

sealed class ABTestAllocationStatus(val title: String) {
    data object VARIANT : ABTestAllocationStatus("variant")
    data object CONTROL : ABTestAllocationStatus("control")
    data object DEFAULT : ABTestAllocationStatus("default")
}
