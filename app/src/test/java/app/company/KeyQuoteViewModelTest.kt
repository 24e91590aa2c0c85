/*
 * Tests KeyQuoteViewModel on its own: the Barchart collaborator is a fake whose observeQuote emits
 * one Success with a CompanyModel and whose other calls give empty flows, and the session is a
 * registered-tier fake. The test checks the placeholder rows before observeChart and the formatted
 * values after the main looper has run.
 */
package app.company

import android.os.Looper
import androidx.lifecycle.SavedStateHandle
import app.misarix.FakeSession
import app.misarix.fake
import com.telravex.android.domain.model.Result
import com.telravex.android.domain.model.dalrabex.CompanyModel
import com.telravex.android.domain.model.dalrabex.QuoteModel
import com.telravex.android.domain.model.session.UserTier
import com.telravex.headliner.R
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.flowOf
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class KeyQuoteViewModelTest {

    @Test
    fun `key quote data lists the 13 statistics in order, dashes until the quote arrives, then its values`() {
        // Volume 1234567 should show grouped as 1,234,567, low 1.5 and high 2.25 should become the
        // range 1.50 - 2.25, and an open of 0.0 should show as a dash.
        val company = CompanyModel(quote = QuoteModel("TD", "Toronto-Dominion", volume = 1234567, low = 1.5, high = 2.25, open = 0.0))
        val vm = KeyQuoteViewModel(
            SavedStateHandle(mapOf("tgamSymbol" to "TD-T", "barchartSymbol" to "1D")),
            fake { if (it == "observeQuote") flowOf(Result.Success(company)) else emptyFlow<Any>() },
            FakeSession(UserTier.Registered), fake { null }, fake { null },
        )
        // Before observeChart the list already holds all 13 rows, volume first and beta last, each
        // with a dash.
        val before = vm.uiStateFlow.value.quoteData
        assertEquals(13, before.size)
        assertEquals(R.string.label_volume, before.first().labelResId)
        assertEquals(R.string.label_beta, before.last().labelResId)
        assertEquals("-", before.first().value)

        vm.observeChart()
        // Idling runs the work the ViewModel queued on the main looper, so the emitted quote is
        // applied before the state is read.
        shadowOf(Looper.getMainLooper()).idle()
        val after = vm.uiStateFlow.value
        assertFalse(after.isLoading)
        val values = after.quoteData.associate { it.labelResId to it.value }
        assertEquals("1,234,567", values[R.string.label_volume])
        assertEquals("1.50 - 2.25", values[R.string.label_days_range])
        assertEquals("-", values[R.string.label_open])
    }
}
