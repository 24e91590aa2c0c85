/*
 * Builds the app's text styles by calling sans or serif with a font size and a line height in sp,
 * plus an optional weight and a fourth sp argument. Three holder objects keep fixed styles. The
 * rest are extension properties on the Material 3 and Material 2 Typography types, so screens read
 * them from the theme's typography. Those getters never look at the receiver, so changing the
 * theme's own typography leaves them as they are.
 */
package theme

import androidx.compose.material3.Typography
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import app.ui.theme.ColorPalette
import app.ui.theme.sans
import app.ui.theme.serif
import androidx.compose.material.Typography as Material2Typography

/** The face of the font-size sample in the settings. */
val sampleTextFontFamily: FontFamily = FontFamily.Serif

/**
 * AppTextStyles.body (15/22) has the same arguments as AppTypography.body and
 * Typography.bodyRegular, but each is declared on its own, so editing one does not change the
 * others.
 */
object AppTextStyles {
    val body = sans(15, 22)
    val captionText = sans(13, 18)
}

/**
 * TextStyles.body (14/20) has the same arguments as bodyStyle, audioWidgetBody and
 * articleLinkDescription, yet each is declared separately.
 */
object TextStyles {
    val body = sans(14, 20)
}

object AppTypography {
    val title = sans(18, 24, FontWeight.Bold)
    val body = sans(15, 22)
    val bodyTextM = sans(16, 24)
    val headingLarge = serif(24, 30, FontWeight.Bold)
    val eyebrowTextS = sans(11, 14, FontWeight.Bold, 1.sp)
    val inputLabel = sans(12, 16, FontWeight.Medium)
    /**
     * The red is fixed in the stored style, so error text is Red500 in both light and dark theme.
     */
    val inputError = sans(12, 16).copy(color = ColorPalette.Red500)
}

/**
 * These are getters, not stored values: each read calls serif or sans again, and no theme value
 * feeds into the result.
 */
val Typography.articleHeadline: TextStyle get() = serif(28, 34, FontWeight.Bold)
val Typography.articleTitle: TextStyle get() = serif(20, 26, FontWeight.Bold)
val Typography.articleBody: TextStyle get() = serif(18, 28)
val Typography.articleCaption: TextStyle get() = sans(13, 18)
val Typography.articleDateStyle: TextStyle get() = sans(12, 16)
val Typography.articleLinkTitle: TextStyle get() = serif(17, 22, FontWeight.Bold)
val Typography.articleLinkDescription: TextStyle get() = sans(14, 20)
/**
 * The italic is added by copy on top of serif(15, 22), so only the font style differs from the
 * plain 15/22 serif.
 */
val Typography.linkListCommentDescription: TextStyle get() = serif(15, 22).copy(fontStyle = FontStyle.Italic)
val Typography.leftRailSectionHeader: TextStyle get() = sans(14, 18, FontWeight.Bold, 1.sp)
val Typography.tileTitle: TextStyle get() = sans(15, 20, FontWeight.Medium)
val Typography.audioWidgetBody: TextStyle get() = sans(14, 20)
val Typography.authorName: TextStyle get() = sans(13, 18, FontWeight.Bold)
val Typography.bodyRegular: TextStyle get() = sans(15, 22)
val Typography.bodyStyle: TextStyle get() = sans(14, 20)
val Typography.captionStyle: TextStyle get() = sans(12, 16)
val Typography.kicker: TextStyle get() = sans(12, 16, FontWeight.Bold, 0.5.sp)
val Typography.hammerDek: TextStyle get() = serif(16, 22)
/**
 * This is hammerDek two sp larger in both size and line height: 16/22 becomes 18/24.
 */
val Typography.hammerDekLandscape: TextStyle get() = serif(18, 24)
val Typography.headlineStyle: TextStyle get() = serif(22, 28, FontWeight.Bold)
val Typography.sectionDek: TextStyle get() = serif(15, 20)
val Typography.sectionLabel: TextStyle get() = sans(15, 20, FontWeight.Medium)
val Typography.subHeading: TextStyle get() = sans(18, 24, FontWeight.Bold)
val Typography.topAppBarTitle: TextStyle get() = sans(18, 24, FontWeight.Medium)
val Typography.topBarTitleStyle: TextStyle get() = sans(20, 26, FontWeight.Bold)

/* Material (2) screens: the gallery. */
val Material2Typography.titleStyle: TextStyle get() = serif(20, 26, FontWeight.Bold)
/**
 * This has the same name as the Material 3 captionStyle and the same 12/16 values, but it extends
 * the Material 2 Typography. The receiver type at the call site picks which one applies.
 */
val Material2Typography.captionStyle: TextStyle get() = sans(12, 16)
