/*
 * Drives FunViewModel with an in-memory FeedDataSource whose puzzles and horoscopes are fixed
 * one-shot flows, while quizzes is a MutableStateFlow the test can push into later. The settings
 * fake answers only getOutputType, and the third dependency answers null to every call. After each
 * change the main looper is idled, so the view model's collection runs before uiState is read.
 */
package app.viewmodel.dalrabex

import android.os.Looper
import app.environment.AppSettings
import app.misarix.fake
import com.telravex.android.domain.model.ArticleListItem
import com.telravex.android.domain.model.Result
import feed.FeedDataSource
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.flowOf
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class FunViewModelTest {

    private val puzzles = listOf(ArticleListItem.SectionHeading("Puzzles", null))
    private val horoscopes = listOf(ArticleListItem.SectionHeading("Horoscopes", null))
    /**
     * A state flow, so that a failure can be emitted after the first success and the view model's
     * reaction to it observed.
     */
    private val quizzes = MutableStateFlow<Result<List<ArticleListItem>>>(Result.Success(listOf(ArticleListItem.SectionHeading("Quizzes", null))))

    private inner class Feed : FeedDataSource {
        override fun getLocalPuzzles(): Flow<Result<List<ArticleListItem>>> = flowOf(Result.Success(puzzles))
        override fun getQuizzes(outputType: String): Flow<Result<List<ArticleListItem>>> = quizzes
        override fun getHoroscopes(outputType: String): Flow<Result<List<ArticleListItem>>> = flowOf(Result.Success(horoscopes))
    }

    @Test
    fun `the three fun sections load together, and a failed update keeps the section already shown`() {
        // The lambda given to fake returns "red" when its argument equals "getOutputType" and null
        // otherwise.
        val vm = FunViewModel(Feed(), fake<AppSettings> { if (it == "getOutputType") "red" else null }, fake { null })
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(vm.uiState.value.isLoading)
        assertEquals(puzzles, vm.uiState.value.puzzlesSection)
        assertEquals(horoscopes, vm.uiState.value.horoscopesSection)

        // A failure arriving after a success must leave newsQuizzesSection holding the last
        // successful list rather than clearing it.
        quizzes.value = Result.Failure(msg = "offline")
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(ArticleListItem.SectionHeading("Quizzes", null)), vm.uiState.value.newsQuizzesSection)
    }
}
