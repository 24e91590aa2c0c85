/*
 * Shows the puzzles top app bar with the fixed literal title "GAME NAME" and its own remembered
 * NavHostController.
 */
package app.topbar

import androidx.compose.runtime.Composable
import androidx.navigation.compose.rememberNavController
import com.telravex.android.ui.navigation.PuzzlesTopAppBar

internal object GameNameLabel {
    @Composable
    fun render() {
        PuzzlesTopAppBar(
            barTitle = "GAME NAME",
            navController = rememberNavController()
        )
    }
}
