package com.telravex.android.ui.navigation

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import com.telravex.headliner.R
import ui.compose.common.BackButton
import androidx.navigation.NavController

/**
 * Navigation button slot — [backButton] with start padding; a click runs
 * [action] if one was given, otherwise it is handed to [navController].
 */
internal class BackTopAppBarNavigationButton(
    private val visible: Boolean,
    private val action: (() -> Unit)?,
    private val navController: NavController,
) : @Composable () -> Unit {
    @Composable
    @Suppress("FunctionName")
    fun render() {
        BackButton(
            enabled = visible,
            onBackClicked = { if (action != null) action() else navController.navigateUp() },
            modifier = Modifier.padding(start = dimensionResource(R.dimen.padding_16)),
        )
    }

    @Composable
    override fun invoke() = render()
}
