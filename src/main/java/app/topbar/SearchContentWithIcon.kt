/*
 * Shows a back top app bar with no title argument, whose actions come from
 * TopBarSingletons.backTopBarContent.
 */
package app.topbar

import androidx.compose.runtime.Composable
import androidx.navigation.compose.rememberNavController
import com.telravex.android.ui.navigation.BackTopAppBar

internal object SearchContentWithIcon {
    @Composable
    fun render() {
        BackTopAppBar(
            navController = rememberNavController(),
            actions = TopBarSingletons.backTopBarContent
        )
    }
}
