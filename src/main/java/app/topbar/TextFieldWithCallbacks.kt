package app.topbar

import androidx.compose.runtime.Composable
import com.telravex.android.ui.navigation.followAuthorsAndTopicsTopAppBar

internal object TextFieldWithCallbacks {
    private fun onTitleChanged(title: String) {}
    private fun onSubtitleChanged(subtitle: String) {}
    private fun onLeadingClick() {}
    private fun onTrailingClick() {}
    private fun onCloseClick() {}

    /**
     * The handlers are bound references to this single object's members, so each compares equal
     * across recompositions; the title starts empty.
     */
    @Composable
    fun render() {
        followAuthorsAndTopicsTopAppBar(
            title = "",
            isTabletLayout = false,
            onTitleChanged = ::onTitleChanged,
            onSubtitleChanged = ::onSubtitleChanged,
            onLeadingClick = ::onLeadingClick,
            onTrailingClick = ::onTrailingClick,
            onCloseClick = ::onCloseClick
        )
    }
}
