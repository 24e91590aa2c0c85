/*
 * Handles the result of adding a bookmark for the ArticleViewModel. Only a success whose payload
 * reports result true sets the bookmarked flag and sends a bookmark tracking event with the
 * analytics id.
 */
package com.telravex.android.viewmodel

import com.telravex.android.NewsApplication
import com.telravex.android.domain.model.Result
import com.telravex.android.domain.model.bookmark.BookmarkResultModel
import com.telravex.android.domain.model.event.IdentifyEventType
import kotlinx.coroutines.flow.FlowCollector

// Marks the article as bookmarked and tracks the event when adding succeeded.
class BookmarkAddCollector(
    private val viewModel: ArticleViewModel,
) : FlowCollector<Result<BookmarkResultModel>> {
    override suspend fun emit(value: Result<BookmarkResultModel>) = handleBookmarkResult(value)

    private suspend fun handleBookmarkResult(result: Result<BookmarkResultModel>) {
        // Failures, a null payload, and a result that is false or null all leave the bookmark
        // state unchanged and send no event.
        if (result is Result.Success && result.value?.result == true) {
            viewModel.mutableBookmarkState.m(true)
            viewModel.trackEventUseCase.track(
                IdentifyEventType.Bookmark,
                376,
                "8.8",
                NewsApplication.analyticsId()
            )
        }
    }
}
