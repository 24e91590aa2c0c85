/*
 * Chart panel state: nullable error and URL, one-day selection, and every ChartDuration in
 * declaration order.
 */
package com.telravex.android.ui.state.company

data class ChartContainerUiState(
    val error: String? = null,
    val chartUrl : String? = null,
    val currentDuration : ChartDuration = ChartDuration.ONE_DAY,
    val durations : List<ChartDuration> = ChartDuration.entries
)
