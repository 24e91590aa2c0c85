/*
 * Shows the field's raw text as formatted currency: the text is parsed as a Double and passed to
 * formatCurrency, getting null when parsing fails. Every offset in either direction maps to the
 * end of the other string, so the caret always sits at the end.
 */
package app.article.mapper

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.input.OffsetMapping
import androidx.compose.ui.text.input.TransformedText
import androidx.compose.ui.text.input.VisualTransformation

class TextMappingFactory : VisualTransformation {

    override fun filter(text: AnnotatedString): TransformedText {
        // Format the text first
        val formatted: String = formatCurrency(text.text.toDoubleOrNull())
        val transformedText: AnnotatedString = AnnotatedString(formatted)

        // Offsets are pinned to the end of the text
        class OffsetMapper : OffsetMapping {

            override fun originalToTransformed(offset: Int): Int = formatted.length

            override fun transformedToOriginal(offset: Int): Int = text.length
        }

        return TransformedText(transformedText, OffsetMapper())
    }
}
