package com.telravex.android.ui.notifications

import android.content.Context
import com.telravex.android.domain.model.alerts.BreakingNewsPayload

/**
 * Posts a breaking-news push as a notification; defaultLogoId is the icon used when the push
 * brings none.
 */
interface BreakingNewsHandler {
    fun showBreakingNews(context: Context, payload: BreakingNewsPayload, defaultLogoId: Int)
}
