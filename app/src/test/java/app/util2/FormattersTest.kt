/*
 * Pins the text formatting helpers to exact output strings, one input per case. It also checks the
 * currency field's offset mapping and the article key builders.
 */
package app.util2

import app.article.mapper.TextMappingFactory
import app.article.mapper.buildArticleKey
import app.article.mapper.formatCurrency
import app.article.mapper.hashArticleKey
import androidx.compose.ui.text.AnnotatedString
import org.junit.Assert.assertEquals
import org.junit.Test

class FormattersTest {

    @Test
    fun priceInputKeepsDigitsAndTheFirstPointWithinSixAndFourPlaces() {
        // "$1,2.3.4" loses the symbol and the comma to give "12.3.4", and keeping only the first
        // point gives "12.34".
        assertEquals("12.34", formatPrice("$1,2.3.4"))
        // The whole part is cut to six digits and the fraction to four, so 1234567 becomes 123456
        // and 123456 becomes 1234.
        assertEquals("123456.1234", formatPrice("1234567.123456"))
        assertEquals("123456", formatPrice("12345678"))
        // Zero and a lone point both give an empty field.
        assertEquals("", formatPrice("0"))
        assertEquals("", formatPrice("."))
    }

    @Test
    fun numbersAreSignedGroupedAndDashedAsTheMarketScreensShowThem() {
        // The number is grouped with commas, given two decimal places and a plus sign on request,
        // and the suffix comes last.
        assertEquals("+1,234.50%", formatDouble(1234.5, showSign = true, suffix = "%"))
        assertEquals("0.50", formatDouble(0.5))
        assertEquals("-0.25", formatDouble(-0.25))
        // Zero from formatFloat carries a plus sign and no decimals.
        assertEquals("+0", formatFloat(0f))
        assertEquals("1,234,567", formatLong(1234567L))
        assertEquals("", formatLong(null))
        // "0.0" becomes a dash, while "0.00" is kept as written.
        assertEquals("-", "0.0".valueOrDash())
        assertEquals("0.00", "0.00".valueOrDash())
        assertEquals("-", null.valueOrDash())
        assertEquals("Royal Bank Of Canada", "ROYAL bank of canada".toTitleCase())
        // Zero formats to an empty string, unlike the other amounts.
        assertEquals("", formatCurrency(0.0))
        assertEquals("$1,234.50", formatCurrency(1234.5))
        // a quote's last sale in the afternoon, in New York time
        assertEquals("2:30 PM EST 12/16/26", "2026-12-16T14:30:00-05:00".formatDateTime(true))
    }

    @Test
    fun currencyFieldShowsTheFormattedValueWithOffsetsInsideBothTexts() {
        val transformed = TextMappingFactory().filter(AnnotatedString("1234.5"))
        assertEquals("$1,234.50", transformed.text.text)
        // 9 is the full length of "$1,234.50" and 6 is the length of "1234.5", so both offsets
        // land at the end of the other text.
        assertEquals(9, transformed.offsetMapping.originalToTransformed(3))
        assertEquals(6, transformed.offsetMapping.transformedToOriginal(8))
    }

    @Test
    fun articleKeysJoinTheIdsInTheirOrder() {
        // The third argument, when present, goes right after the first. An empty part always sits
        // before the text, which gives the double dash.
        assertEquals("2-3--abc", buildArticleKey(2, 3, null, "abc"))
        assertEquals("2-7-3--abc", buildArticleKey(2, 3, 7, "abc"))
        // sha256("7-42-3-<p>") and sha256("42-<p>"): a missing id gives another key
        assertEquals(64, hashArticleKey(42, 3, 7, "<p>").length)
        // Leaving out the two optional ids must give a different key for the same id and text.
        assert(hashArticleKey(42, 3, 7, "<p>") != hashArticleKey(42, null, null, "<p>"))
    }
}
