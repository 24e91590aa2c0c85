/*
 * Draws one chip per chart duration with its localized label, marking it selected when it equals
 * the current selection and flagging its first and last position, and routes each click through a
 * companion lambda that hands that duration to the supplied callback.
 */
package app.companypage

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.telravex.android.ui.state.company.ChartDuration

private class ChartDurationItems(
    private val durations: List<ChartDuration>,
    private val selected: ChartDuration,
    private val onSelect: (ChartDuration) -> Unit
) {

    private companion object {
        /**
         * Holds no state: the callback is passed in on every call, so one shared lambda serves
         * every chip.
         */
        val selectDuration = { onSelect: (ChartDuration) -> Unit, duration: ChartDuration -> onSelect(duration) }
    }

    @Composable
    fun renderDurations(scope: LazyItemScope) {
        durations.forEachIndexed { index, duration ->
            val label = stringResource(id = duration.stringResId)
            // If selected matches no entry in durations, no chip is marked selected.
            val isSelected = duration == selected
            showDurationChip(
                label = label,
                isSelected = isSelected,
                isFirst = index == 0,
                isLast = index == durations.size - 1,
                onClick = {
                    selectDuration(onSelect, duration)
                }
            )
        }
    }
}
