package app.topbar

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.runtime.Composable
import com.telravex.android.ui.navigation.HomeTopAppBar

internal object TextFieldsContent {
    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    fun render() {
        // Draws the default home bar and then the badged variant beneath it.
        HomeTopAppBar()
        HomeTopAppBar(
            showBadge = true
        )
    }
}
