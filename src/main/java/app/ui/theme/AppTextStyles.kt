/*
 * Builds the app's text styles from two helpers, sans and serif. Each helper turns a size and line
 * height (both in sp), a weight and, for sans, a letter spacing into a TextStyle on the platform's
 * generic sans-serif or serif family. AppTextStyles holds the main named set, and AppTypography
 * and the Typography object in this package reuse some of its instances by reference. The smaller
 * objects and the Material Typography extensions build fresh styles from the same helpers. Some
 * styles carry a fixed ColorPalette colour and so look the same in both schemes, while
 * captionTextStyle picks its grey from the scheme it is called on.
 */
package app.ui.theme

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Shapes
import androidx.compose.material3.Typography
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/** Sans text (labels, UI) and serif text (headlines, article body). */
internal fun sans(size: Int, line: Int, weight: FontWeight = FontWeight.Normal, spacing: TextUnit = TextUnit.Unspecified) =
    TextStyle(fontFamily = FontFamily.SansSerif, fontWeight = weight, fontSize = size.sp, lineHeight = line.sp, letterSpacing = spacing)

/**
 * Takes no letter spacing, so serif styles keep it unspecified, which is also what sans gives by
 * default.
 */
internal fun serif(size: Int, line: Int, weight: FontWeight = FontWeight.Normal) =
    TextStyle(fontFamily = FontFamily.Serif, fontWeight = weight, fontSize = size.sp, lineHeight = line.sp)

/**
 * The named text styles. Each is a distinct style, so a style can be told from another by equality
 * (the style-name overlay maps them back to their short names).
 */
object AppTextStyles {
    val baseText = serif(28, 34, FontWeight.Bold)
    val captionText = serif(22, 28, FontWeight.Bold)
    val subtitleText = serif(20, 26, FontWeight.Bold)
    val emphasisSubtitle2 = serif(18, 24, FontWeight.Bold)
    val bodyMedium = sans(16, 22, FontWeight.Bold)
    // Same size and weight as bodyMedium, but struck through in Red500; the colour and decoration
    // are all that keep the two unequal.
    val boldLabel2 = sans(16, 22, FontWeight.Bold).copy(color = ColorPalette.Red500, textDecoration = TextDecoration.LineThrough)
    val headingLarge = sans(16, 22)
    val titleWide = sans(15, 20, FontWeight.Bold)
    val titleTight = sans(14, 18, FontWeight.Bold)
    // titleTight with Red500 added; the colour is its only difference.
    val titleSpaced = sans(14, 18, FontWeight.Bold).copy(color = ColorPalette.Red500)
    val titleFramed = sans(14, 18, FontWeight.Medium, 1.sp)
    val subheadStyle = sans(13, 18, FontWeight.Medium, 0.5.sp)
    val subheadSpaced = sans(13, 18, FontWeight.Bold, 0.5.sp)
    val subheadFont = sans(12, 16, FontWeight.Medium, 0.5.sp)
    val displayHeader = sans(12, 16, FontWeight.Normal, 0.5.sp)
    val captionLarge = sans(11, 14, FontWeight.Medium, 0.5.sp)
    val subheadFontSpaced = sans(12, 16, FontWeight.Bold, 0.5.sp)
    // subheadFont with a fixed colour, Red500 here and Grey500 on the next line, so neither
    // follows the scheme.
    val subheadAlt = sans(12, 16, FontWeight.Medium, 0.5.sp).copy(color = ColorPalette.Red500)
    val subheadMedium = sans(12, 16, FontWeight.Medium, 0.5.sp).copy(color = ColorPalette.Grey500)
    val fineText = sans(10, 12, FontWeight.Bold, 0.5.sp)
    val stateText = serif(17, 26)
    val titleStyle = sans(14, 20)
    // Carries TextAlign.Center, so text set in it is centred without a separate textAlign.
    val emphasizedTitle = sans(14, 20).copy(textAlign = TextAlign.Center)
    val headerDisplay = sans(14, 20).copy(color = ColorPalette.Red500)
    val titleWide2 = sans(14, 20).copy(color = ColorPalette.Grey500)
    val titleTight2 = sans(14, 20, FontWeight.Bold)
    val titleSpaced2 = sans(13, 18)
    // The underline is part of the style itself.
    val titleFramed2 = sans(14, 20).copy(textDecoration = TextDecoration.Underline)
    val subheadStyle2 = sans(12, 16)
    val emphasisSubtitle = sans(11, 14)
    val subheadFont2 = sans(10, 12)
    // Three styles on the same sans(10, 12) base that differ only in their fixed colour (Grey400,
    // Grey800 and Red500), with boldLabel adding Green600.
    val subheadFontSpaced2 = sans(10, 12).copy(color = ColorPalette.Grey400)
    val displayHeader2 = sans(10, 12).copy(color = ColorPalette.Grey800)
    val subheadMedium2 = sans(10, 12).copy(color = ColorPalette.Red500)
    val boldLabel = sans(10, 12).copy(color = ColorPalette.Green600)
    val captionLarge2 = sans(12, 14, FontWeight.Medium)
    val boldCaption = sans(10, 12, FontWeight.Medium)
    val displayLarge2 = serif(32, 38, FontWeight.Bold)
    val displayLarge = serif(26, 32, FontWeight.Bold)
    val displayAccent = sans(18, 24, FontWeight.Bold)
    val displayMedium = sans(16, 24)
    val settingsMedium = sans(16, 24, FontWeight.Medium)
    val displaySmall = sans(14, 22)
    val titleAlt = sans(15, 22)
    val displayMediumSpaced = sans(12, 16, FontWeight.Normal, 1.sp)
    val plainStyle = sans(12, 16, FontWeight.Normal, 0.25.sp)
    val headlineMedium = serif(28, 34, FontWeight.Medium)
    val titleMedium = sans(16, 22, FontWeight.Medium)
    val labelMedium = sans(12, 16, FontWeight.Medium)
}

/** Screen-level styles used by name outside the Material typography. */
object AppTypography {
    /**
     * These four are the very instances in AppTextStyles, so they compare equal to them and change
     * with them.
     */
    val subheadStyle = AppTextStyles.subheadStyle
    val titleStyle = AppTextStyles.titleStyle
    val titleFramed = AppTextStyles.titleFramed
    val displayMedium = AppTextStyles.displayMedium
    val labelStyle = sans(11, 14, FontWeight.Bold, 0.5.sp)
    val labelText = sans(12, 16, FontWeight.Medium)
    val actionLabel = sans(14, 18, FontWeight.Bold, 1.sp)
    val bodyStyle = serif(17, 26)
    val dateText = sans(12, 16)
    /**
     * Italic is added with copy because neither helper takes a font style.
     */
    val disclaimerText = sans(13, 18).copy(fontStyle = androidx.compose.ui.text.font.FontStyle.Italic)
    val dateDisclaimerText = sans(13, 18, FontWeight.Medium)
    val dialogTitleStyle = sans(18, 24, FontWeight.Bold)
    val dialogBodyStyle = sans(15, 22)
    val messageTextStyle = sans(15, 22).copy(textAlign = TextAlign.Center)
    val headline = serif(24, 30, FontWeight.Bold)
    val headlineLarge = serif(30, 36, FontWeight.Bold)
    val tierTitleStyle = sans(20, 26, FontWeight.Bold)
    val userNameStyle = sans(18, 24, FontWeight.Medium)
}

/**
 * Black weight (900) at 10 sp on a 12 sp line, in the generic sans face.
 */
object GlobeTextStyles {
    val BlackSansMini = sans(10, 12, FontWeight.Black)
}

/**
 * Both use 1 sp letter spacing on the generic sans face.
 */
object OswaldTextStyles {
    val labelSmall = sans(11, 14, FontWeight.Medium, 1.sp)
    val labelMediumSmall = sans(12, 16, FontWeight.Medium, 1.sp)
}

object ThemeShapes {
    /**
     * Corner radii for Material's small, medium and large shape slots: 4, 8 and 16 dp.
     */
    val appShapes = Shapes(
        small = RoundedCornerShape(4.dp),
        medium = RoundedCornerShape(8.dp),
        large = RoundedCornerShape(16.dp),
    )
}

/**
 * These properties ignore the Typography they are read from and build a new TextStyle on every
 * read.
 */
val Typography.alternateSectionHeading: TextStyle get() = sans(16, 22, FontWeight.Bold, 1.sp)
val Typography.sectionHeading: TextStyle get() = serif(22, 28, FontWeight.Bold)
val Typography.bodyText: TextStyle get() = sans(15, 22)
val Typography.bodyTextStyle: TextStyle get() = sans(16, 24)
val Typography.boldLabel: TextStyle get() = sans(12, 16, FontWeight.Bold)
val Typography.editorialDek: TextStyle get() = serif(16, 22).copy(fontStyle = androidx.compose.ui.text.font.FontStyle.Italic)
val Typography.packageHeadingStyle: TextStyle get() = sans(14, 18, FontWeight.Bold, 1.sp)
val Typography.wheelPickerTextStyle: TextStyle get() = sans(20, 28)

/**
 * Functions rather than properties, but they likewise ignore the receiver and build a new style on
 * each call.
 */
fun Typography.subSectionTextStyle(): TextStyle = sans(14, 20, FontWeight.Medium)
fun Typography.badgeTextStyle(): TextStyle = sans(10, 12, FontWeight.Bold)
fun Typography.sectionLabelStyle(): TextStyle = sans(12, 16, FontWeight.Bold, 1.sp)

/** The caption style, coloured for the scheme it is read from. */
fun ColorScheme.captionTextStyle(): TextStyle =
    sans(13, 18).copy(color = lightOrDark(ColorPalette.Grey600, ColorPalette.Grey300))

/** The given style set in the regular sans face. */
fun googleSansRegular(style: TextStyle): TextStyle =
    style.copy(fontFamily = FontFamily.SansSerif, fontWeight = FontWeight.Normal)

/**
 * Reads titleMedium from the Material theme in force, unlike the fixed styles above, so it must be
 * called during composition.
 */
@Composable
fun titleMediumTextStyle(): TextStyle = MaterialTheme.typography.titleMedium
