package app.topbar

import androidx.compose.runtime.Composable
import com.telravex.android.ui.navigation.SearchTopAppBar

/**
 * Calls SearchTopAppBar with every parameter left at its default.
 */
internal object EmptyFieldsContent {
    @Composable
    fun render() {
        SearchTopAppBar()
    }
}
