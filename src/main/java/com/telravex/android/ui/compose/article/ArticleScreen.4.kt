package com.telravex.android.ui.compose.article

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import articles.isNotNullOrEmpty
import com.telravex.android.domain.model.ArticleListItem
import com.telravex.android.domain.model.ArticleSection
import components.coilImage
import components.rightImageItem
import components.spacer
import components.styledText
import components.textOnlyItem
import locals.LocalFontScale
import theme.googleSansLabelMedium
import theme.googleSansRegularTitleSmall
import theme.grey200
import theme.grey800

/**
 * The callback runs only when item.url passes isNotNullOrEmpty. It receives the URL first and the
 * content second.
 */
fun onLinkItemClick2(item: ArticleSection.LinkList.Item, function: (String, String) -> Unit) {
    if (item.url.isNotNullOrEmpty()) function(item.url, item.content)
}

@Composable
fun ArticleByLine(item: ArticleSection.ByLine) {

    // Span styles with their font sizes scaled by the app's font scale
    val titleStyle = MaterialTheme.typography.googleSansRegularTitleSmall.toSpanStyle().copy(
        fontSize = (MaterialTheme.typography.googleSansRegularTitleSmall.fontSize.value * LocalFontScale.current).sp
    )

    val subtitleStyle = MaterialTheme.typography.googleSansLabelMedium.toSpanStyle().copy(
        fontSize = (MaterialTheme.typography.googleSansLabelMedium.fontSize.value * LocalFontScale.current).sp
    )
    // With an empty author list the row is skipped, so first() and the indexed reads below never
    // see an empty list.
    if (item.authors.isNotEmpty()) {
        Row(
            modifier = Modifier.padding(horizontal = 16.dp).padding(top = 8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Only a single author shows a photo and a beat. With several authors, only their
            // names are shown.
            if (item.authors.size == 1) {
                val author = item.authors.first()
                // The spacer sits inside the photo branch, so there is no 8dp gap before the text
                // when the author has no photo.
                author.photo?.run {
                    coilImage(
                        this,
                        author.name,
                        modifier = Modifier.width(40.dp).clip(RoundedCornerShape(40.dp)),
                        contentScale = ContentScale.Crop
                    )
                    spacer(8.dp)
                }

                Text(
                    text = buildAnnotatedString {
                        author.name?.run {
                            withStyle(subtitleStyle) {
                                append(this@run.uppercase().trim())
                            }
                        }
                        // The ", " goes between name and beat only when both are present, so a
                        // lone name or a lone beat has no stray comma.
                        if ((author.name != null) && (author.beat != null)) withStyle(
                            subtitleStyle
                        ) {
                            append(", ")
                        }
                        author.beat?.run {
                            withStyle(titleStyle) {
                                append(this@run.trim())
                            }
                        }
                    },
                    color = MaterialTheme.colorScheme.grey800,
                    lineHeight = (MaterialTheme.typography.googleSansLabelMedium.lineHeight.value * LocalFontScale.current).sp
                )
            } else {
                Text(
                    text = buildAnnotatedString {
                        // Exactly two authors are joined by " and " alone. A null name becomes an
                        // empty string, so the separator still appears.
                        if (item.authors.size == 2) {
                            withStyle(subtitleStyle) {
                                append((item.authors[0].name ?: "").uppercase().trim())
                            }
                            withStyle(titleStyle) {
                                append(" and ")
                            }
                            withStyle(subtitleStyle) {
                                append((item.authors[1].name ?: "").uppercase().trim())
                            }
                        } else {
                            item.authors.forEachIndexed { index, author ->
                                withStyle(subtitleStyle) {
                                    append((author.name ?: "").uppercase().trim())
                                }
                                withStyle(titleStyle) {
                                    when {
                                        // For three or more authors, the second-to-last name gets
                                        // " and ", every earlier name gets ", " and the last gets
                                        // nothing, so A, B, C renders as "A, B and C" with no
                                        // serial comma.
                                        index == item.authors.size - 2 -> {
                                            append(" and ")
                                        }

                                        index < item.authors.size - 2 -> {
                                            append(", ")
                                        }
                                    }
                                }
                            }
                        }
                    },
                    color = MaterialTheme.colorScheme.grey800,
                    lineHeight = (MaterialTheme.typography.googleSansLabelMedium.lineHeight.value * LocalFontScale.current).sp
                )
            }
        }
    }


    if (item.location != null || item.credit != null) {
        // offset moves the drawn location and credit down by 8dp without changing the space
        // measured for them.
        Column(
            modifier = Modifier.offset(y = 8.dp)
        ) {
            item.location?.run {
                styledText(
                    stringAnnotated = this,
                    textStyle = MaterialTheme.typography.googleSansRegularTitleSmall,
                    color = MaterialTheme.colorScheme.grey800,
                    modifier = Modifier.padding(horizontal = 16.dp)
                )
            }

            item.credit?.run {
                styledText(
                    stringAnnotated = this,
                    textStyle = MaterialTheme.typography.googleSansRegularTitleSmall,
                    color = MaterialTheme.colorScheme.grey800,
                    modifier = Modifier.padding(horizontal = 16.dp)
                )
            }

        }

    }

}

@Composable
fun RecommendedArticle(model: ArticleListItem.ArticleModel, darkTheme: Boolean, click: () -> Unit) {
    Column(
        modifier = Modifier.clickable(onClick = click)
    ) {
        val image = model.image
        // Whether the model has an image decides between the right-image layout and the text-only
        // layout.
        when {
           image != null -> rightImageItem(
                articleModel = model,
                imageModel = image,
                darkTheme = darkTheme,
                false
            )

            else -> textOnlyItem(articleModel = model, darkTheme = darkTheme, false)
        }

        HorizontalDivider(
            modifier = Modifier.padding(horizontal = 16.dp),
            color = MaterialTheme.colorScheme.grey200,
        )
    }
}
