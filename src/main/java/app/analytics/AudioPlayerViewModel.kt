/*
 * Holds the click and page-view tracking for the audio player screen, along with one URL lookup
 * from app settings. Each tracking method runs in viewModelScope, so callers return at once and
 * any call still pending is cancelled when the ViewModel is cleared. The events go to the
 * AnalyticsTracker. The page-view event also reads the current user session id.
 */
package app.analytics

import analytics.AnalyticsTracker
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.environment.AppSettings
import app.session2.SessionUseCase
import com.telravex.android.domain.model.event.ClickData
import kotlinx.coroutines.launch

class AudioPlayerViewModel(
    private val environmentManager: AppSettings,
    private val sessionUseCase: SessionUseCase,
    private val trackEventUseCase: AnalyticsTracker
) : ViewModel() {

    fun getBaseUrl() = environmentManager.getAudioDisclaimerUrl()

    fun trackClick(clickFeature: String, clickLabel: String) {
        viewModelScope.launch {
            // A plain click has no destination, so a fixed placeholder URL fills the target slot.
            // The third argument stays null.
            val clickData =
                ClickData(clickFeature, "app://www.newsapp.example/no-url", null, clickLabel)
            trackEventUseCase.trackClick(clickData)
        }
    }

    fun trackClickWithUrl(clickFeature: String, clickLabel: String, clickTargetUrl: String) {
        viewModelScope.launch {
            val clickData =
                ClickData(clickFeature, clickTargetUrl, null, clickLabel)
            // This sends a recommendation-click event, not a plain click, with zeros as its first
            // two arguments.
            trackEventUseCase.trackRecommendationClick(0, 0, clickData)
        }
    }

    fun trackAudioPlayerOpen() {
        viewModelScope.launch {
            trackEventUseCase.trackPageEvent(
                sessionUseCase.getUserSession().id,
                "Audio Player",
                "${environmentManager.getWebsiteUrl()}audio-player/".replace(
                    "https:",
                    "app:"
                ),
                originType = "player"
            )
        }
    }
}
