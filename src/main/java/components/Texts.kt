/*
 * Thin wrappers over Material3 Text, each fixing the styling that one kind of text uses. They
 * share no state. The caller supplies the style and usually the colour, while some wrappers set
 * the theme's onBackground colour themselves. The HTML text also scales its size by the reader's
 * LocalFontFactor.
 */
package components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.fromHtml
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import locals.LocalFontFactor

/**
 * Every argument goes to Text unchanged; by default there is no line limit, and overflow clips.
 */
@Composable
fun AppText(
    text: String,
    modifier: Modifier = Modifier,
    style: TextStyle = LocalTextStyle.current,
    color: Color = Color.Unspecified,
    fontSize: TextUnit = TextUnit.Unspecified,
    lineHeight: TextUnit = TextUnit.Unspecified,
    textAlign: TextAlign? = null,
    maxLines: Int = Int.MAX_VALUE,
    overflow: TextOverflow = TextOverflow.Clip,
    textDecoration: TextDecoration? = null,
) = Text(
    text = text,
    modifier = modifier,
    color = color,
    textDecoration = textDecoration,
    fontSize = fontSize,
    lineHeight = lineHeight,
    textAlign = textAlign,
    maxLines = maxLines,
    overflow = overflow,
    style = style,
)

/**
 * Held to one line; longer text is cut with an ellipsis.
 */
@Composable
fun LabelText(text: String, style: TextStyle, color: Color, modifier: Modifier = Modifier) =
    Text(text, modifier, color = color, maxLines = 1, overflow = TextOverflow.Ellipsis, style = style)

/** Text whose content is HTML: bold, italics and links keep their styling. */
@Composable
fun ArticleStyledText(content: String, style: TextStyle, color: Color, modifier: Modifier = Modifier) {
    // scaled by the reader's text size, as the article's other texts take LocalFontFactor
    val factor = LocalFontFactor.current
    // fromHtml turns the markup into styled spans. The factor multiplies both size and line
    // height, so with a factor of 1.5 a 16sp/24sp style becomes 24sp/36sp.
    Text(text = AnnotatedString.fromHtml(content), modifier = modifier, color = color,
        style = style.copy(fontSize = style.fontSize * factor, lineHeight = style.lineHeight * factor))
}

/** Underlined text that runs [onClick] when tapped. */
@Composable
fun LinkText(text: String, style: TextStyle, modifier: Modifier = Modifier, onClick: () -> Unit) {
    // The explicit onBackground colour takes precedence over any colour in style.
    Text(
        text = text,
        modifier = modifier.clickable(role = Role.Button, onClick = onClick),
        style = style,
        color = MaterialTheme.colorScheme.onBackground,
        textDecoration = TextDecoration.Underline,
    )
}

/**
 * fillMaxWidth is added after the caller's modifier, so the header always spans the available
 * width.
 */
@Composable
fun SectionHeader(text: String, style: TextStyle, color: Color, modifier: Modifier = Modifier) =
    Text(text, modifier.fillMaxWidth(), color = color, style = style)

/** A label and its value on one row, as in a quote's data table. */
@Composable
fun QuoteDataRow(label: String, value: String, backgroundColor: Color, modifier: Modifier = Modifier) {
    // Padding comes after background, so the colour also fills the padded margin.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .background(backgroundColor)
            .padding(horizontal = 16.dp, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // weight(1f) gives the label all the width the value leaves, pushing the value to the end;
        // a long label wraps instead of squeezing the value.
        Text(label, Modifier.weight(1f), color = MaterialTheme.colorScheme.onBackground, style = MaterialTheme.typography.bodyMedium)
        Text(value, style = MaterialTheme.typography.bodyMedium, color = MaterialTheme.colorScheme.onBackground, textAlign = TextAlign.End)
    }
}
