/*
 * Events the article audio UI can send: an audio icon click and the register dialog's show, close,
 * log-in and continue actions.
 */
package com.telravex.android.ui.state.articleaudio

sealed class ArticleAudioUiEvent {
    data object OnAudioIconClick : ArticleAudioUiEvent()

    /**
     * Only groups names; its objects extend ArticleAudioUiEvent directly.
     */
    class RegisterDialogUiEvent {
        data object OnDialogShow : ArticleAudioUiEvent()
        data object OnCloseClick : ArticleAudioUiEvent()
        data object OnLogInClick : ArticleAudioUiEvent()
        data object OnContinueClick : ArticleAudioUiEvent()
    }
}
