/*
 * Calls shouldDismissToStart directly, without any UI. A start-ward dismiss whose progress is
 * above the threshold returns true and sets the overScrolled flag. Progress below the threshold,
 * progress of exactly 1, or an end-ward dismiss all return false and leave the flag false.
 */
package ui.compose.common

import androidx.compose.material.DismissValue
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.runtime.mutableStateOf
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

@OptIn(ExperimentalMaterialApi::class)
class ShouldDismissToStartTest {

    @Test
    fun dismissToStartPastTheThresholdDismissesAndMarksOverScroll() {
        val overScrolled = mutableStateOf(false)
        assertTrue(shouldDismissToStart(mutableStateOf(0.6f), 0.5f, overScrolled, DismissValue.DismissedToStart))
        assertTrue(overScrolled.value)
    }

    @Test
    fun belowTheThresholdAtFullProgressOrOtherDirectionDoesNot() {
        val overScrolled = mutableStateOf(false)
        assertFalse(shouldDismissToStart(mutableStateOf(0.4f), 0.5f, overScrolled, DismissValue.DismissedToStart))
        // Progress 1 is past the 0.5 threshold yet is still refused, so full progress is handled
        // apart from the threshold.
        assertFalse(shouldDismissToStart(mutableStateOf(1f), 0.5f, overScrolled, DismissValue.DismissedToStart))
        assertFalse(shouldDismissToStart(mutableStateOf(0.6f), 0.5f, overScrolled, DismissValue.DismissedToEnd))
        // One flag is shared by all three calls, so none of them may have set it.
        assertFalse(overScrolled.value)
    }
}
