/*
 * Holds two composable lambdas that run inside a BoxWithConstraintsScope. Both draw the same
 * square new-account image, sized from the box's maxHeight. The compact version uses 16% of that
 * height and the expanded version uses 33%.
 */
package app.paywall2

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.telravex.headliner.R

object NewAccountDialogComposables {
    /**
     * In a box with a 600dp maxHeight this gives a 96dp square, because aspectRatio(1f) makes the
     * width equal the height.
     */
    val newAccountImageCompact: @Composable ((BoxWithConstraintsScope.() -> Unit)) = {
        Image(
            painter = painterResource(R.drawable.ic_status_new_account),
            contentDescription = stringResource(id = R.string.image_create_account_dialog),
            modifier = Modifier.height(this.maxHeight * 0.16f).aspectRatio(1f)
        )
    }

    /**
     * In the same 600dp box this gives a 198dp square.
     */
    val newAccountImageExpanded: @Composable ((BoxWithConstraintsScope.() -> Unit)) = {
        Image(
            painter = painterResource(R.drawable.ic_status_new_account),
            contentDescription = stringResource(id = R.string.image_create_account_dialog),
            modifier = Modifier.height(this.maxHeight * 0.33f).aspectRatio(1f)
        )
    }
}
