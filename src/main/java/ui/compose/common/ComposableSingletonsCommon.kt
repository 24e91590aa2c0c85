/*
 * Holds composable lambdas as reassignable properties of one internal object, so every caller
 * reading a property gets the same lambda instance. Most entries render a screen or dialog with
 * fixed sample text and empty callbacks. The two bottom-sheet previews take their body from the
 * content properties declared beside them. subcomposeImageLoading has the receiver and parameter
 * of Coil's subcompose loading slot.
 */
package ui.compose.common

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SheetValue
import androidx.compose.material3.rememberStandardBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.layout.ColumnScope
import coil.compose.AsyncImagePainter
import coil.compose.SubcomposeAsyncImageScope
import com.telravex.headliner.R
import app.ui.theme.bodyText
import app.ui.theme.bottomSheetDragHandle
import app.ui.theme.grey500
import app.ui.theme.grey700

// Shared composable lambdas used by the previews and dialogs of Common.kt.
@OptIn(ExperimentalMaterial3Api::class)
internal object ComposableSingletonsCommon {
    var errorScreenPreview: @Composable () -> Unit = {
        ErrorScreen(
            "Error screen Preview"
        )
    }
    var emptyScreenPreview: @Composable () -> Unit = {
        EmptyScreen(
            "Empty screen Preview"
        )
    }
    /**
     * The Loading state argument is ignored, so the same CoilImageLoader is shown whatever the
     * loading state holds.
     */
    var subcomposeImageLoading: @Composable SubcomposeAsyncImageScope.(AsyncImagePainter.State.Loading) -> Unit = {
        CoilImageLoader()
    }
    /**
     * The first argument differs across the three SendBririRaDialog lambdas: 3 here, 2 in
     * actionSheetLambdaOne and 1 in actionSheetLambdaTwo, so the name's suffix does not match the
     * number passed. All four callbacks are empty.
     */
    var actionSheetLambdaThree: @Composable () -> Unit = {
        SendBririRaDialog(3, {}, {}, {}, {})
    }
    var actionSheetLambdaOne: @Composable () -> Unit = {
        SendBririRaDialog(2, {}, {}, {}, {})
    }
    var actionSheetLambdaTwo: @Composable () -> Unit = {
        SendBririRaDialog(1, {}, {}, {}, {})
    }
    /**
     * Both callbacks are empty, so button taps in this dialog do nothing.
     */
    var twoButtonLambda: @Composable () -> Unit = {
        NoRemainingGiftDialog({}, {})
    }
    /**
     * The two RaldaNixExpiredDialog lambdas differ only in the leading flag, true here and
     * false in actionSheetLambdaFive.
     */
    var actionSheetLambdaFour: @Composable () -> Unit = {
        RaldaNixExpiredDialog(true, {}, {}, {}, {})
    }
    var actionSheetLambdaFive: @Composable () -> Unit = {
        RaldaNixExpiredDialog(false, {}, {}, {}, {})
    }
    /**
     * A null content description gives this icon no spoken label for accessibility services. It is
     * tinted with the drag-handle colour.
     */
    var closeIcon: @Composable () -> Unit = {
        Icon(
            painterResource(R.drawable.ic_close),
            null,
            Modifier.size(16.dp),
            MaterialTheme.colorScheme.bottomSheetDragHandle
        )
    }
    /**
     * Uses the same 16 dp close drawable as closeIcon, but adds a localized description and a
     * grey500 tint.
     */
    var closeIconWithDescription: @Composable () -> Unit = {
        Icon(
            painterResource(R.drawable.ic_close),
            stringResource(R.string.image_general_close_dialog),
            Modifier.size(16.dp),
            MaterialTheme.colorScheme.grey500
        )
    }
    /**
     * Sample body for bottomSheetTitleTwo, identical to bottomSheetContentOne. Spacer receives the
     * raw Float 16 from 16.dp.value, not a Dp.
     */
    var bottomSheetContentTwo: @Composable ColumnScope.() -> Unit = {
        styledText(
            "BottomSheet content",
            MaterialTheme.typography.bodyText,
            MaterialTheme.colorScheme.grey700,
            modifier = Modifier.padding(
                horizontal = 16.dp,
                vertical = 8.dp
            )
        )
        Spacer(
            height = 16.dp.value
        )
    }
    /**
     * Unlike bottomSheetTitle, this passes no title. The sheet starts Expanded, so the content
     * shows without a drag. The content property is read when this lambda runs, so reassigning
     * bottomSheetContentTwo changes what the sheet shows.
     */
    var bottomSheetTitleTwo: @Composable () -> Unit = {
        BottomSheetDialog(
            sheetState = rememberStandardBottomSheetState(
                initialValue = SheetValue.Expanded
            ),
            onDismissRequest = {
            },
            onCloseClick = {
            },
            content = bottomSheetContentTwo
        )
    }
    var bottomSheetContentOne: @Composable ColumnScope.() -> Unit = {
        styledText(
            "BottomSheet content",
            MaterialTheme.typography.bodyText,
            MaterialTheme.colorScheme.grey700,
            modifier = Modifier.padding(
                horizontal = 16.dp,
                vertical = 8.dp
            )
        )
        Spacer(
            height = 16.dp.value
        )
    }
    /**
     * Titled variant paired with bottomSheetContentOne. Its dismiss and close callbacks are empty,
     * so those requests change nothing.
     */
    var bottomSheetTitle: @Composable () -> Unit = {
        BottomSheetDialog(
            title = "BottomSheet Title",
            sheetState = rememberStandardBottomSheetState(
                initialValue = SheetValue.Expanded
            ),
            onDismissRequest = {
            },
            onCloseClick = {
            },
            content = bottomSheetContentOne
        )
    }
}
