/*
 * Renders a toolbar close button whose tap runs a caller-supplied action or, when none is given,
 * pops the navigation back stack. Drawing of the icon is delegated to a private nested class,
 * which tags the icon for UI tests with the outer title.
 */
package com.telravex.android.ui.navigation

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import app.ui.theme.grey600
import com.telravex.headliner.R
import androidx.navigation.NavController

/**
 * When onClick is non-null, its call yields Unit, so the elvis branch runs only for a null
 * onClick. The Boolean returned by navigateUp is discarded.
 */
private fun invokeNavigationClick(onClick: (() -> Unit)?, navController: NavController) {
    onClick?.invoke() ?: navController.navigateUp()
}

class NavigationButtonContent(
    private val onClick: (() -> Unit)?,
    private val navController: NavController,
    private val title: String
) {
    @Composable
    fun drawNavigationButton() {
        IconButton(
            onClick = {
                invokeNavigationClick(onClick, navController)
            },
            content = {
                CloseIconContent(title).drawCloseIcon()
            }
        )
    }

    private class CloseIconContent(private val tag: String) {
        @Composable
        fun drawCloseIcon() {
            // The test tag is the title passed to the outer class, so tests find the icon by that
            // title.
            Icon(
                painter = painterResource(id = R.drawable.ic_close),
                contentDescription = stringResource(R.string.image_go_back_arrow),
                modifier = Modifier
                    .testTag(tag)
                    .padding(
                        start = dimensionResource(id = R.dimen.padding_4),
                    ),
                tint = MaterialTheme.colorScheme.grey600,
            )
        }
    }
}
