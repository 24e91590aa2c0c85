package com.telravex.android.ui.navigation

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import com.telravex.headliner.R
import common.backButton
import f9.j_2

/**
 * Navigation button slot — [backButton] with start padding; a click runs
 * [action] if one was given, otherwise it is handed to [navController].
 */
internal class BackTopAppBarNavigationButton(
    private val visible: Boolean,
    private val action: (() -> Unit)?,
    private val navController: j_2,
) : @Composable () -> Unit {
    @Composable
    @Suppress("FunctionName")
    fun render() {
        backButton(
            visible = visible,
            action = { if (action != null) action() else navController.b0() },
            modifier = Modifier.padding(start = dimensionResource(R.dimen.padding_16)),
        )
    }

    @Composable
    override fun invoke() = render()
}
