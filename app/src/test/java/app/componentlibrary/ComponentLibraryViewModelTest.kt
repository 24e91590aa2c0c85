/*
 * Loads the Timeline package in ComponentLibraryViewModel, built with the real
 * HomeNewsResponseMapper and the Robolectric application context, then checks that it is selected,
 * loading has ended and no error is set.
 */
package app.componentlibrary

import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.homefeed.HomeNewsResponseMapper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ComponentLibraryViewModelTest {

    @Test
    fun `a package picked from the list is read from the bundled feed and selected`() {
        val viewModel = ComponentLibraryViewModel(HomeNewsResponseMapper(), ApplicationProvider.getApplicationContext())

        // Idling the main looper lets the package load finish before stateFlow is read.
        viewModel.loadPackage(ComponentPackageType.Timeline)
        shadowOf(Looper.getMainLooper()).idle()

        val state = viewModel.stateFlow.value
        assertEquals(ComponentPackageType.Timeline, state.selectedPackage)
        assertFalse(state.isLoading)
        assertNull(state.error)
    }
}
