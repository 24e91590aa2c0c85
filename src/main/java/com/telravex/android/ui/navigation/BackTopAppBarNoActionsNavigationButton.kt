/*
 * Draws the no-actions top bar's back control in one of two forms, picked by visible. Both forms
 * are tagged with title for tests, and both send clicks to action or, when it is null, to
 * navController.navigateUp. The true branch builds its own chevron Icon, while the false branch
 * delegates to the shared BackButton.
 */
package com.telravex.android.ui.navigation

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.telravex.headliner.R
import ui.compose.common.BackButton
import androidx.navigation.NavController

/**
 * NoActions back-button slot — a clickable chevron icon when [visible],
 * otherwise the styled `backButton`. A click runs [action] if one was given,
 * otherwise it is handed to [navController].
 */
internal class BackTopAppBarNoActionsNavigationButton(
    private val visible: Boolean,
    private val action: (() -> Unit)?,
    private val navController: NavController,
    private val title: String,
) : @Composable () -> Unit {
    @Composable
    @Suppress("FunctionName")
    fun render() {
        // Note the sense: visible true gives the plain chevron icon, and false gives BackButton,
        // which here gets no enabled argument.
        if (visible) {
            // clickable comes first in the modifier chain, so the touch area includes the
            // a11y-sized height and the horizontal padding applied after it.
            Icon(
                painter = painterResource(id = R.drawable.ic_chevron_back_icon),
                contentDescription = stringResource(id = R.string.image_go_back_arrow),
                modifier = Modifier
                    .clickable(onClick = { if (action != null) action() else navController.navigateUp() })
                    .height(dimensionResource(R.dimen.actionable_a11y_size))
                    .testTag(title)
                    .padding(horizontal = dimensionResource(R.dimen.padding_16)),
            )
        } else {
            BackButton(
                onBackClicked = { if (action != null) action() else navController.navigateUp() },
                modifier = Modifier
                    .testTag(title)
                    .padding(start = dimensionResource(R.dimen.padding_16)),
            )
        }
    }

    @Composable
    override fun invoke() = render()
}
