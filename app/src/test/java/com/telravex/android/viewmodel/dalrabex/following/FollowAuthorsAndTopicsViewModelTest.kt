/*
 * Tests FollowAuthorsAndTopicsViewModel against a recording TopicRepository. The view model keeps
 * local edits to the followed set. On save it turns the difference into follow and unfollow calls,
 * using the author calls for author topics and the topic calls for the rest. Work queued on the
 * main looper only runs when idle() is called, so every action that loads or saves is followed by
 * idle() before its state is read.
 */
package com.telravex.android.viewmodel.dalrabex.following

import android.os.Looper
import app.article.mapper.UiText
import app.environment.AppSettings
import app.misarix.FakeSession
import app.misarix.fake
import com.telravex.android.domain.model.ArticleListItem
import com.telravex.android.domain.model.Result
import com.telravex.android.domain.model.dalrabex.following.TopicModel
import com.telravex.android.domain.model.dalrabex.following.TopicSection
import com.telravex.android.domain.model.session.UserTier
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import repository.TopicRepository

@RunWith(RobolectricTestRunner::class)
class FollowAuthorsAndTopicsViewModelTest {

    /**
     * Economy is an ordinary topic, and the other two are authors, so one test covers both kinds
     * of call.
     */
    private val economy = TopicModel("1", "Economy", "economy", isAuthorTopic = false)
    private val columnist = TopicModel("2", "A. Columnist", "a-columnist", isAuthorTopic = true)
    private val reporter = TopicModel("3", "B. Reporter", "b-reporter", isAuthorTopic = true)

    /**
     * Default topics always fail with "offline". Search ignores the query and returns the followed
     * list. Each follow or unfollow call is recorded as its name plus the slug.
     */
    private class Topics(var followed: List<TopicModel>) : TopicRepository {
        val calls = mutableListOf<String>()
        override suspend fun fetchFollowingArticles(): Result<List<ArticleListItem>?> = Result.Success(null)
        override suspend fun loadDefaultTopics(): Result<List<TopicSection>?> = Result.Failure(msg = "offline")
        override suspend fun loadFollowedTopics(): Result<List<TopicModel>?> = Result.Success(followed)
        override suspend fun searchTopics(query: String): Result<List<TopicModel>?> = Result.Success(followed)
        override suspend fun followTopic(topic: TopicModel) { calls += "followTopic ${topic.slug}" }
        override suspend fun unfollowTopic(topic: TopicModel) { calls += "unfollowTopic ${topic.slug}" }
        override suspend fun followAuthor(topic: TopicModel) { calls += "followAuthor ${topic.slug}" }
        override suspend fun unfollowAuthor(topic: TopicModel) { calls += "unfollowAuthor ${topic.slug}" }
    }

    /**
     * Runs the tasks queued on Robolectric's paused main looper, where the view model's coroutines
     * are dispatched.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * The idle() after construction lets the initial loads of followed and default topics finish
     * before the test acts.
     */
    private fun viewModel(topics: Topics) = FollowAuthorsAndTopicsViewModel(
        topics, FakeSession(UserTier.Registered), fake { null },
        fake<AppSettings> { if (it == "getWebsiteUrl") "https://www.example.com/" else null },
    ).also { idle() }

    @Test
    fun `saving follows what was added and unfollows what was removed, authors apart from topics`() {
        val topics = Topics(listOf(economy, columnist))
        val vm = viewModel(topics)
        // The columnist is followed, so toggling removes it; the reporter is not, so toggling adds
        // it.
        vm.toggleTopic(columnist)
        vm.toggleTopic(reporter)
        vm.saveChanges()
        idle()
        // Economy was left alone and makes no call. The addition comes before the removal, and
        // both go through the author methods.
        assertEquals(listOf("followAuthor b-reporter", "unfollowAuthor a-columnist"), topics.calls)
        // After saving, the state reports isSaving and no pending changes.
        assertTrue(vm.state.value.isSaving)
        assertEquals(false, vm.state.value.hasChanges)
    }

    @Test
    fun `leaving with unsaved edits asks first, leaving without edits does not`() {
        val vm = viewModel(Topics(listOf(economy)))
        // With no edits, going back goes straight to the saving state and shows no dialog.
        vm.onBack()
        idle()
        assertTrue(vm.state.value.isSaving)

        val edited = viewModel(Topics(listOf(economy)))
        // Toggling a followed topic counts as an unsaved edit.
        edited.toggleTopic(economy)
        edited.onBack()
        idle()
        assertTrue(edited.state.value.showLeaveConfirmationDialog)
    }

    @Test
    fun `failed default topics show the connection error, and a search starts at three letters`() {
        val vm = viewModel(Topics(listOf(economy)))
        // The failed default-topics load leaves a string-resource error and no sections.
        assertTrue(vm.state.value.error is UiText.StringResource)
        assertEquals(emptyList<TopicSection>(), vm.state.value.defaultTopicSections)

        // Two letters do not search; the three-letter query below does, once idle() runs it.
        vm.onQueryChanged("ec")
        assertEquals(emptyList<TopicModel>(), vm.state.value.searchTopics)
        vm.onQueryChanged("eco")
        idle()
        assertEquals(listOf(economy), vm.state.value.searchTopics)
    }
}
