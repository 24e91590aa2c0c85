package components

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.BottomSheetDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.SheetState
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.dp

/** The sheet's top row: an optional title and a close button that runs [onCloseClick]. */
@Composable
private fun SheetHeader(title: String?, onCloseClick: () -> Unit) {
    Row(
        modifier = Modifier.fillMaxWidth().padding(start = 16.dp, end = 4.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(title ?: "", Modifier.weight(1f), MaterialTheme.typography.titleMedium)
        IconButton(onClick = onCloseClick) {
            Icon(Icons.Filled.Close, contentDescription = "Close")
        }
    }
}

/** A modal bottom sheet over the article with a close button above [content]. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ArticleBottomSheet(
    onDismissRequest: () -> Unit,
    onCloseClick: () -> Unit,
    sheetState: SheetState = rememberModalBottomSheetState(),
    shape: Shape = BottomSheetDefaults.ExpandedShape,
    dragHandle: (@Composable () -> Unit)? = { BottomSheetDefaults.DragHandle() },
    content: @Composable ColumnScope.() -> Unit,
) {
    ModalBottomSheet(
        onDismissRequest = onDismissRequest,
        sheetState = sheetState,
        shape = shape,
        dragHandle = dragHandle,
    ) {
        SheetHeader(null, onCloseClick)
        content()
    }
}

/** The article tools (share, gift, save ...) sheet, with an optional [title]. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ArticleToolsBottomSheet(
    onDismissRequest: () -> Unit,
    onCloseClick: () -> Unit,
    title: String? = null,
    showDragHandle: Boolean = true,
    content: @Composable ColumnScope.() -> Unit,
) {
    ModalBottomSheet(
        onDismissRequest = onDismissRequest,
        dragHandle = if (showDragHandle) ({ BottomSheetDefaults.DragHandle() }) else null,
    ) {
        SheetHeader(title, onCloseClick)
        content()
    }
}
