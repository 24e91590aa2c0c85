/*
 * Swipes the WheelPicker upward to move off the first row and records the value it reports. It
 * then adds an item to the list and checks that the last reported value is still the picked one,
 * so a change in item count does not reset the selection.
 */
package ui.compose.common

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeUp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class WheelPickerTest {
    @get:Rule
    val compose = createComposeRule()

    @Test
    fun aNewItemCountReportsTheRowTheUserPicked() {
        var items by mutableStateOf(listOf("0.5", "1.0", "1.5", "2.0", "2.5", "3.0"))
        val reported = mutableListOf<Any?>()
        compose.setContent { WheelPicker(items, Modifier.testTag("wheel"), onChanged = { reported += it }) }

        // A 60-pixel upward swipe from the centre must move the selection, so the value reported
        // last is no longer the first row.
        compose.onNodeWithTag("wheel").performTouchInput { swipeUp(startY = centerY, endY = centerY - 60f) }
        compose.waitForIdle()
        val picked = reported.last()
        assertNotEquals("0.5", picked)

        // Assigning a new list to the state-backed variable recomposes the picker with seven
        // items.
        items = items + "3.5"
        compose.waitForIdle()
        assertEquals(picked, reported.last())
    }
}
