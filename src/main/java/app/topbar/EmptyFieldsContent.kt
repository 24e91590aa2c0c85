package app.topbar

import androidx.compose.runtime.Composable
import com.telravex.android.ui.navigation.searchTopAppBar

/**
 * Calls searchTopAppBar with every parameter left at its default.
 */
internal object EmptyFieldsContent {
    @Composable
    fun render() {
        searchTopAppBar()
    }
}
