/*
 * Draws two tappable list entries, one for a section and one for a subsection, and each reports
 * its own model to the caller's callback when tapped. Both choose a title the same way: the string
 * resource if one is set, otherwise navName when hasText accepts it, otherwise name. Each title
 * has its first letter capitalized. The section entry draws an underline bar only while its item
 * is selected. The subsection entry is a rounded chip whose fill and text color change with the
 * same flag.
 */
package ui.compose.common

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import com.telravex.android.domain.model.SectionModel
import com.telravex.android.domain.model.SubSectionModel
import components.AppText
import textutil.hasText
import theme.listItemText
import theme.sectionIndicator
import theme.sectionLabel
import theme.subSectionBackground
import theme.subSectionSelectedBackground
import theme.subSectionSelectedText
import util.clickableItem
import util.onItemClicked

@Composable
fun SectionListItem(
    item: SectionModel,
    context: Context = LocalContext.current,
    onSectionSelected: (SectionModel) -> Unit
) {
    // The row is a fixed 48dp tall and as wide as its content. A tap first runs onItemClicked with
    // the context, then passes the item to onSectionSelected.
    ConstraintLayout(
        modifier = Modifier
            .height(48.dp)
            .wrapContentWidth()
            .clickable(
                onClick = {
                    onItemClicked(context)
                    onSectionSelected(item)
                }
            )
    ) {
        // The label is not linked to the indicator, so the label's layout stays the same whether
        // or not the bar is drawn.
        val (label, indicator) = createRefs()
        val margin = 8.dp
        if (item.isSelected) {
            // Bar along the bottom edge marking the selected section
            Box(
                modifier = Modifier
                    .background(MaterialTheme.colorScheme.sectionIndicator)
                    .height(2.dp)
                    .constrainAs(indicator) {
                        bottom.linkTo(parent.bottom)
                        start.linkTo(parent.start, margin)
                        end.linkTo(parent.end, margin)
                        // The bar stretches between the two 8dp margins, so it is 16dp narrower
                        // than the row.
                        width = Dimension.fillToConstraints
                    }
            )
        }
        // For example, with no nameRes and a navName of "top stories", the title is "Top stories".
        val title = if (item.nameRes != null) {
            stringResource(item.nameRes!!).capitalize()
        } else {
            if (hasText(item.navName)) item.navName.capitalize() else item.name.capitalize()
        }
        AppText(
            title,
            style = MaterialTheme.typography.sectionLabel,
            color = MaterialTheme.colorScheme.listItemText,
            modifier = Modifier.constrainAs(label) {
                // Linking both the top and bottom edges to the parent centers the label vertically
                // in the 48dp row.
                top.linkTo(parent.top)
                bottom.linkTo(parent.bottom)
                start.linkTo(parent.start, margin)
                end.linkTo(parent.end, margin)
            },
            textAlign = TextAlign.Center
        )
    }
}

/**
 * The caller's modifier is applied first, and the chip's own sizing, shape and colors come after
 * it.
 */
@Composable
fun SubSectionListItem(
    modifier: Modifier = Modifier,
    item: SubSectionModel,
    onSubSectionSelected: (SubSectionModel) -> Unit
) {
    Box(
        modifier = modifier
            .wrapContentWidth()
            .clip(RoundedCornerShape(2.dp))
            .background(
                if (item.isSelected) MaterialTheme.colorScheme.subSectionSelectedBackground
                else MaterialTheme.colorScheme.subSectionBackground
            )
            .clickableItem { onSubSectionSelected(item) }
    ) {
        // Titles are chosen the same way as in SectionListItem.
        val title = if (item.nameRes != null) {
            stringResource(item.nameRes!!).capitalize()
        } else {
            if (hasText(item.navName))
                item.navName.capitalize()
            else
                item.name.capitalize()
        }
        AppText(
            title,
            style = MaterialTheme.typography.sectionLabel,
            color = if (item.isSelected) MaterialTheme.colorScheme.subSectionSelectedText
            else MaterialTheme.colorScheme.listItemText,
            modifier = Modifier.padding(horizontal = 8.dp, vertical = 6.dp)
        )
    }
}
