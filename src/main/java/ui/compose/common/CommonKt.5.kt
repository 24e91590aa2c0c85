package ui.compose.common

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.material3.BottomSheetDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.SheetState
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.telravex.headliner.R
import theme.getCardBackground
import theme.getDividerColor
import theme.getDragHandleColor
import theme.getGrey100
import theme.getGrey800
import theme.googleSansBoldTitleMedium

/**
 * Only the default sheetState passes isDismissible into returnFlag, so a caller who supplies its
 * own sheetState must handle dismissal rules itself. With skipPartiallyExpanded = false, the sheet
 * can also rest half-open.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun BottomSheetDialog(
    modifier: Modifier = Modifier,
    title: String? = null,
    showHandleBar: Boolean = false,
    isDismissible: Boolean = true,
    shape: Shape = RoundedCornerShape(
        topStart = 16.dp,
        topEnd = 16.dp
    ),
    containerColor: Color = MaterialTheme.colorScheme.getCardBackground(),
    contentColor: Color = MaterialTheme.colorScheme.getGrey800(),
    sheetState: SheetState = rememberModalBottomSheetState(
        skipPartiallyExpanded = false,
        confirmValueChange = {
            returnFlag(isDismissible, it)
        }
    ),
    sheetMaxWidth: Dp = BottomSheetDefaults.SheetMaxWidth,
    onDismissRequest: () -> Unit,
    onCloseClick: () -> Unit,
    dragHandle: @Composable () -> Unit = {
        Column {
            Row(
                modifier = Modifier.fillMaxWidth().padding(4.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The title is centred in the width left over after the close button, not across
                // the whole sheet.
                if (title != null) {
                    AppText(
                        text = title,
                        style = MaterialTheme.typography.googleSansBoldTitleMedium(),
                        color = MaterialTheme.colorScheme.getGrey800(),
                        modifier = Modifier.padding(horizontal = 12.dp).weight(1f),
                        textAlign = TextAlign.Center
                    )
                } else {
                    // Offset moves only where the bar is drawn, so the close button keeps its
                    // place while the bar sits 12dp right of this Box's centre.
                    Box(
                        modifier = Modifier.weight(1f).offset(x = 12.dp),
                        contentAlignment = Alignment.Center
                    ) {
                        // Without a title, a small bar can be shown in its place
                        if (showHandleBar) {
                            Box(
                                modifier = Modifier
                                    .size(50.dp, 4.dp)
                                    .background(
                                        MaterialTheme.colorScheme.getDragHandleColor(),
                                        RoundedCornerShape(4.dp)
                                    )
                            )
                        }
                    }
                }
                IconButton(
                    onClick = onCloseClick,
                    modifier = Modifier.size(40.dp)
                ) {
                    Icon(imageVector = Icons.Filled.Close, contentDescription = null)
                }
            }
            // The divider is always drawn, even with no title and no bar.
            HorizontalDivider(
                modifier = Modifier.padding(horizontal = 16.dp),
                thickness = 1.dp,
                color = MaterialTheme.colorScheme.getDividerColor()
            )
        }
    },
    content: @Composable ColumnScope.() -> Unit,
) {
    // A caller-supplied dragHandle replaces this whole header, including the title, the close
    // button and the onCloseClick wiring.
    ModalBottomSheet(
        onDismissRequest = onDismissRequest,
        modifier = modifier,
        sheetState = sheetState,
        sheetMaxWidth = sheetMaxWidth,
        shape = shape,
        containerColor = containerColor,
        contentColor = contentColor,
        dragHandle = dragHandle,
        content = content,
    )
}

/**
 * Built on Material 2's ModalBottomSheetLayout, but colours still come from the Material 3 colour
 * scheme. The sheet starts hidden, and screenContent is always laid out behind it.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun BottomSheetDialogScaffold(
    modifier: Modifier = Modifier,
    sheetState: ModalBottomSheetState = rememberModalBottomSheetState(initialValue = ModalBottomSheetValue.Hidden),
    dialogContent: @Composable ColumnScope.() -> Unit,
    screenContent: @Composable () -> Unit
) {

    val containerColor = MaterialTheme.colorScheme.background
    // Only the top corners are rounded, so the sheet sits flush with the bottom edge.
    val cornerShape = RoundedCornerShape(
        topStart = dimensionResource(id = R.dimen.corner_radius_8),
        topEnd = dimensionResource(id = R.dimen.corner_radius_8),
        bottomStart = 0.dp,
        bottomEnd = 0.dp
    )
    // The scrim drawn over screenContent while the sheet is open takes this colour.
    val surfaceColor = MaterialTheme.colorScheme.getGrey100()

    ModalBottomSheetLayout(
        sheetContent = dialogContent,
        modifier = modifier,
        sheetState = sheetState,
        sheetShape = cornerShape,
        sheetBackgroundColor = containerColor,
        scrimColor = surfaceColor,
        content = screenContent
    )
}
