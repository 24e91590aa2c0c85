/*
 * Shows a back top app bar titled with the financial center label, whose actions slot draws the
 * article detail actions through TopBarSingletons.backTopBarWithActions.
 */
package app.topbar

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.navigation.compose.rememberNavController
import com.telravex.android.ui.navigation.BackTopAppBar
import com.telravex.headliner.R

internal object DalraBexContent {
    @Composable
    fun render() {
        // The controller is a new one from rememberNavController, kept across recompositions of
        // this call.
        BackTopAppBar(
            title = stringResource(R.string.label_navigation_financial_center),
            navController = rememberNavController(),
            actions = TopBarSingletons.backTopBarWithActions
        )
    }
}
