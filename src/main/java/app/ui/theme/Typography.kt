/*
 * Collects the text styles of the settings, finance and account screens in one object. The first
 * group forwards AppTextStyles members by reference, so those are the same instances. The rest are
 * built here with the sans helper. Inside this package, the simple name Typography means this
 * object unless Material's Typography is imported explicitly, as AppTextStyles.kt does, because
 * explicit imports take priority.
 */
package app.ui.theme

import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

/** Text styles of the settings, finance and account screens. */
object Typography {
    val titleStyle: TextStyle = AppTextStyles.titleStyle
    val subheadStyle: TextStyle = AppTextStyles.subheadStyle
    val subheadStyle2: TextStyle = AppTextStyles.subheadStyle2
    val subheadFont: TextStyle = AppTextStyles.subheadFont
    val subheadFont2: TextStyle = AppTextStyles.subheadFont2
    val subheadFontSpaced: TextStyle = AppTextStyles.subheadFontSpaced
    val subtitleText: TextStyle = AppTextStyles.subtitleText
    val captionText: TextStyle = AppTextStyles.captionText
    val captionLarge: TextStyle = AppTextStyles.captionLarge
    val bodyMedium: TextStyle = AppTextStyles.bodyMedium
    val boldCaption: TextStyle = AppTextStyles.boldCaption
    val boldLabel2: TextStyle = AppTextStyles.boldLabel2
    val displayAccent: TextStyle = AppTextStyles.displayAccent
    val displayHeader: TextStyle = AppTextStyles.displayHeader
    val emphasisSubtitle: TextStyle = AppTextStyles.emphasisSubtitle
    val headingLarge: TextStyle = AppTextStyles.headingLarge
    val plainStyle: TextStyle = AppTextStyles.plainStyle
    val titleAlt: TextStyle = AppTextStyles.titleAlt
    val titleFramed: TextStyle = AppTextStyles.titleFramed
    val titleFramed2: TextStyle = AppTextStyles.titleFramed2
    val titleSpaced: TextStyle = AppTextStyles.titleSpaced
    val titleWide: TextStyle = AppTextStyles.titleWide
    /**
     * From here on the styles are new instances. Where values match they still compare equal:
     * checkboxLabel and AppTextStyles.titleStyle are both sans(14, 20). secondaryText,
     * emptyMessage and the two variation styles have fixed colours that ignore the scheme.
     */
    val bodyStyle: TextStyle = sans(16, 24)
    val headingMedium: TextStyle = sans(18, 24, FontWeight.Bold)
    val titleSmall: TextStyle = sans(13, 18, FontWeight.Medium)
    val secondaryText: TextStyle = sans(14, 20).copy(color = ColorPalette.Grey600)
    val tertiaryText: TextStyle = sans(13, 18)
    val tertiaryLarge: TextStyle = sans(15, 20)
    val captionMedium: TextStyle = sans(12, 16, FontWeight.Medium)
    val captionSmall: TextStyle = sans(11, 14)
    val checkboxLabel: TextStyle = sans(14, 20)
    val emptyMessage: TextStyle = sans(16, 22).copy(color = ColorPalette.Grey500)
    val entryName: TextStyle = sans(16, 22, FontWeight.Medium)
    val rangeValue: TextStyle = sans(13, 18, FontWeight.Medium)
    val positiveVariation: TextStyle = sans(14, 18, FontWeight.Bold).copy(color = ColorPalette.Green600)
    val negativeVariation: TextStyle = sans(14, 18, FontWeight.Bold).copy(color = ColorPalette.Red500)
}
