/*
 * Shows the same financial center title as DalraBexContent, but in the back top app bar variant
 * without actions and with its own remembered NavHostController.
 */
package app.topbar

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.navigation.compose.rememberNavController
import com.telravex.android.ui.navigation.BackTopAppBarNoActions
import com.telravex.headliner.R

internal object DalraBexLabel {
    @Composable
    fun render() {
        BackTopAppBarNoActions(
            title = stringResource(R.string.label_navigation_financial_center),
            navController = rememberNavController()
        )
    }
}
