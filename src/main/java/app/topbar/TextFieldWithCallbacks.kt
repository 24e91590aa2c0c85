package app.topbar

import androidx.compose.runtime.Composable
import com.telravex.android.ui.navigation.FollowAuthorsAndTopicsTopAppBar

internal object TextFieldWithCallbacks {
    private fun onSearchChanged(query: String) {}
    private fun onSearchLaunched(query: String) {}
    private fun onBackClick() {}
    private fun onSaveClick() {}
    private fun onSearchClearClick() {}

    /**
     * The handlers are bound references to this single object's members, so each compares equal
     * across recompositions; the query starts empty.
     */
    @Composable
    fun render() {
        FollowAuthorsAndTopicsTopAppBar(
            searchQuery = "",
            isFocused = false,
            onSearchChanged = ::onSearchChanged,
            onSearchLaunched = ::onSearchLaunched,
            onBackClick = ::onBackClick,
            onSaveClick = ::onSaveClick,
            onSearchClearClick = ::onSearchClearClick
        )
    }
}
