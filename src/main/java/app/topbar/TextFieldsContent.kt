package app.topbar

import androidx.compose.runtime.Composable
import com.telravex.android.ui.navigation.homeTopAppBar

internal object TextFieldsContent {
    @Composable
    fun render() {
        // Draws the default home bar and then the hasTablet variant beneath it.
        homeTopAppBar()
        homeTopAppBar(
            hasTablet = true
        )
    }
}
