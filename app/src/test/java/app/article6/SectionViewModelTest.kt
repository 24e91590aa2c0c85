/*
 * Tests SectionViewModel with a session proxy that returns the same subscriber session from every
 * method. The analytics proxy records the method name and all arguments but the last. The
 * ArticleListUseCase records each request and returns the next queued flow. AppSettings answers
 * getOutputType with "#c00". state() idles the main looper and then reads uiState, so each load
 * has finished before the checks.
 */
package app.article6

import analytics.AnalyticsTracker
import android.os.Looper
import app.environment.AppSettings
import app.sections.ArticleListUseCase
import app.session2.SessionUseCase
import com.telravex.android.domain.model.Result
import com.telravex.android.domain.model.session.UserSessionModel
import com.telravex.android.domain.model.session.UserTier
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.lang.reflect.Proxy

@RunWith(RobolectricTestRunner::class)
class SectionViewModelTest {

    private val session = UserSessionModel(id = "u1", userTier = UserTier.Subscriber, subscriptionProvider = null, postalCode = null, ssvcs = null, isSubscriber = true, loginProvider = "")
    /**
     * Each loadSection that reaches the use case takes one flow, so a test queues one per expected
     * fetch.
     */
    private val answers = ArrayDeque<Flow<Any?>>()
    private val requests = mutableListOf<List<Any>>()
    private val tracked = mutableListOf<List<Any?>>()

    private val viewModel = SectionViewModel(
        Proxy.newProxyInstance(javaClass.classLoader, arrayOf(SessionUseCase::class.java)) { _, _, _ -> session } as SessionUseCase,
        Proxy.newProxyInstance(javaClass.classLoader, arrayOf(AnalyticsTracker::class.java)) { _, m, args -> tracked += listOf(m.name) + args.dropLast(1); Unit } as AnalyticsTracker,
        object : ArticleListUseCase {
            // memberID is ignored. The check at the end shows the section path arriving as suiteID
            // and the output type as sectionID: ["world/", "#c00"].
            override suspend fun fetchHomeAd(memberID: Long, suiteID: String, sectionID: String): Flow<Any?> {
                requests += listOf(suiteID, sectionID)
                return answers.removeFirst()
            }
        },
        Proxy.newProxyInstance(javaClass.classLoader, arrayOf(AppSettings::class.java)) { _, m, _ -> if (m.name == "getOutputType") "#c00" else null } as AppSettings,
    )

    private fun state(): SectionContentUiState {
        shadowOf(Looper.getMainLooper()).idle()
        return viewModel.uiState.value
    }

    @Test
    fun `a failed load shows the error, reports it and is fetched again, a loaded section is not`() {
        answers += flowOf(Result.Failure(503, null))
        viewModel.loadSection("world/")
        assertTrue(state().isError)
        // isUserSubscribed comes from the session proxy's subscriber session, even on a failed
        // load.
        assertTrue(state().isUserSubscribed)
        // The failure has no message, so a fixed text is reported instead.
        assertEquals(listOf("trackScreenView", "SectionContainer", "Failed to get front section news"), tracked.single())

        answers += flowOf(Result.Success(listOf("a", "b")))
        // Loading the same section after a failure fetches it again and takes the second queued
        // flow.
        viewModel.loadSection("world/")
        assertEquals(listOf("a", "b"), state().articles)
        assertFalse(state().isError)
        assertFalse(state().isLoading)

        viewModel.loadSection("world/")
        state()
        // Only two requests were made, so the third load of an already loaded section did not
        // fetch.
        assertEquals(listOf(listOf("world/", "#c00"), listOf("world/", "#c00")), requests)
    }
}
