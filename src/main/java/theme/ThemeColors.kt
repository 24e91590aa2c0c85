/*
 * Maps each named UI colour to a pair of palette colours, one for the light theme and one for the
 * dark. Material 3 properties go through ColorScheme.pick, which judges darkness from the scheme's
 * background luminance. Material 2 properties go through Colors.pick, which trusts the isLight
 * flag. The top-level vals and a few properties are fixed colours that ignore the theme. Many
 * names share the same pair, but each getter is written separately, so a change to one does not
 * reach its look-alikes.
 */
package theme

import androidx.compose.material.Colors
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.LocalContentColor
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.luminance
import app.ui.theme.ColorPalette

/**
 * Dark is chosen when the background luminance is below 0.5. A black background (0.0) gives the
 * dark colour and a white one (1.0) the light colour. A background at exactly 0.5 counts as light.
 * A scheme built with a light background but dark content would still get the light colours.
 */
private fun ColorScheme.pick(light: Color, dark: Color): Color = if (background.luminance() < 0.5f) dark else light

/**
 * The Material 2 variant reads the Colors.isLight flag instead of measuring the background, so it
 * follows whatever flag the Colors instance was built with.
 */
private fun Colors.pick(light: Color, dark: Color): Color = if (isLight) light else dark

/**
 * These vals are plain palette aliases with no theme check. They give the same colour in light and
 * dark.
 */
val FinBlue400 = ColorPalette.FinBlue400
val CaptionTextDark = ColorPalette.Grey300
/**
 * GalleryAccentDark equals the dark branch of Colors.galleryAccent, but it stays Red350 even on a
 * light theme.
 */
val GalleryAccentDark = ColorPalette.Red350
val TagTextDark = ColorPalette.Grey800
val GreyCardTextColor = ColorPalette.Grey800
/**
 * The gradient ends are fixed black and white, whatever the theme.
 */
val GradientDark = ColorPalette.Black
val GradientLight = ColorPalette.White
val highlightedIconColor = ColorPalette.Red500
val highlightedTextColor = ColorPalette.Red500
val sliderDisabledThumb = ColorPalette.Grey400
val switchCheckedThumb = ColorPalette.White
/**
 * switchCheckedTrack is always Green600, while switchCheckedColor below turns to DarkThemePriceUp
 * on a dark scheme.
 */
val switchCheckedTrack = ColorPalette.Green600

/** The content colour in effect where it is read (the local content colour). */
object ContentColorProvider {
    /**
     * Because the getter is composable, it can only be read during composition. It returns the
     * value of the nearest LocalContentColor provider at the read site.
     */
    val contentColor: Color
        @Composable get() = LocalContentColor.current
}

/**
 * text, primaryText, primaryTextColor and textPrimary all return Grey800/Grey100 today. They are
 * separate getters, so keeping them in step is manual.
 */
val ColorScheme.text: Color get() = pick(ColorPalette.Grey800, ColorPalette.Grey100)
val ColorScheme.primaryText: Color get() = pick(ColorPalette.Grey800, ColorPalette.Grey100)
val ColorScheme.primaryTextColor: Color get() = pick(ColorPalette.Grey800, ColorPalette.Grey100)
val ColorScheme.textPrimary: Color get() = pick(ColorPalette.Grey800, ColorPalette.Grey100)
val ColorScheme.textDefault: Color get() = pick(ColorPalette.Grey700, ColorPalette.Grey200)
val ColorScheme.bodyText: Color get() = pick(ColorPalette.Grey700, ColorPalette.Grey200)
val ColorScheme.articleText: Color get() = pick(ColorPalette.Grey800, ColorPalette.Grey100)
/**
 * The headline family uses pure White in dark, which is brighter than the Grey100 used for body
 * and list text.
 */
val ColorScheme.headlineText: Color get() = pick(ColorPalette.Grey800, ColorPalette.White)
val ColorScheme.headingText: Color get() = pick(ColorPalette.Grey800, ColorPalette.White)
val ColorScheme.primaryTitleColor: Color get() = pick(ColorPalette.Grey800, ColorPalette.White)
val ColorScheme.displayLarge: Color get() = pick(ColorPalette.Grey800, ColorPalette.White)
val ColorScheme.puzzlesTitle: Color get() = pick(ColorPalette.Grey800, ColorPalette.White)
val ColorScheme.listItemText: Color get() = pick(ColorPalette.Grey800, ColorPalette.Grey100)
val ColorScheme.dialogText: Color get() = pick(ColorPalette.Grey700, ColorPalette.Grey200)
val ColorScheme.dekText: Color get() = pick(ColorPalette.Grey600, ColorPalette.Grey300)
val ColorScheme.textGray: Color get() = pick(ColorPalette.Grey600, ColorPalette.Grey300)
val ColorScheme.textMuted: Color get() = pick(ColorPalette.Grey500, ColorPalette.Grey400)
val ColorScheme.mutedContent: Color get() = pick(ColorPalette.Grey500, ColorPalette.Grey400)
val ColorScheme.labelColor: Color get() = pick(ColorPalette.Grey600, ColorPalette.Grey300)
val ColorScheme.alertLabelColor: Color get() = pick(ColorPalette.Red500, ColorPalette.Red350)
val ColorScheme.accent: Color get() = pick(ColorPalette.Red500, ColorPalette.Red350)
/**
 * articleAccent is a pale Red100 on light and a deep Red800 on dark, so it suits fills more than
 * text, unlike accent above.
 */
val ColorScheme.articleAccent: Color get() = pick(ColorPalette.Red100, ColorPalette.Red800)
val ColorScheme.audioWidgetText: Color get() = pick(ColorPalette.Grey700, ColorPalette.Grey200)
val ColorScheme.backButtonText: Color get() = pick(ColorPalette.Grey800, ColorPalette.White)
val ColorScheme.errorTextColor: Color get() = pick(ColorPalette.Red500, ColorPalette.Red300)
/**
 * white ignores the scheme and is always White.
 */
val ColorScheme.white: Color get() = ColorPalette.White
val ColorScheme.iconTint: Color get() = pick(ColorPalette.Grey700, ColorPalette.Grey200)
/**
 * The positive-green pair Green600/DarkThemePriceUp recurs in switchCheckedColor,
 * positiveVariationText and fiftyTwoWeeksHighColor.
 */
val ColorScheme.checkmarkTint: Color get() = pick(ColorPalette.Green600, ColorPalette.DarkThemePriceUp)
val ColorScheme.backgroundPrimary: Color get() = pick(ColorPalette.White, ColorPalette.Grey800)
val ColorScheme.whiteBackgroundColor: Color get() = pick(ColorPalette.White, ColorPalette.Grey800)
val ColorScheme.headerBackground: Color get() = pick(ColorPalette.White, ColorPalette.Grey800)
val ColorScheme.insetBackground: Color get() = pick(ColorPalette.Grey100, ColorPalette.Grey700)
/**
 * The status bar goes to Black in dark, not Grey800 like the other backgrounds here.
 */
val ColorScheme.statusBarBackground: Color get() = pick(ColorPalette.White, ColorPalette.Black)
val ColorScheme.dialogBackground: Color get() = pick(ColorPalette.White, ColorPalette.Grey700)
val ColorScheme.tooltipBackground: Color get() = pick(ColorPalette.Grey800, ColorPalette.Grey100)
val ColorScheme.greyCardBackground: Color get() = pick(ColorPalette.Grey100, ColorPalette.Grey700)
val ColorScheme.relatedStoriesBackground: Color get() = pick(ColorPalette.Grey100, ColorPalette.Grey700)
val ColorScheme.divider: Color get() = pick(ColorPalette.Grey300, ColorPalette.Grey600)
val ColorScheme.dividerColor: Color get() = pick(ColorPalette.Grey300, ColorPalette.Grey600)
val ColorScheme.gray6: Color get() = pick(ColorPalette.Grey300, ColorPalette.Grey600)
val ColorScheme.cardBorder: Color get() = pick(ColorPalette.Grey300, ColorPalette.Grey600)
val ColorScheme.dragHandleColor: Color get() = pick(ColorPalette.Grey400, ColorPalette.Grey500)
val ColorScheme.outlineDefault: Color get() = pick(ColorPalette.Grey500, ColorPalette.Grey400)
val ColorScheme.outlineError: Color get() = pick(ColorPalette.Red500, ColorPalette.Red300)
val ColorScheme.edgeFadeColor: Color get() = pick(ColorPalette.White, ColorPalette.Grey800)
val ColorScheme.fadeColor: Color get() = pick(ColorPalette.White, ColorPalette.Grey800)
/**
 * The commercial colours invert each other: text is White on the FinBlue700 light background and
 * Grey800 on the FinBlue300 dark one.
 */
val ColorScheme.commercialBackground: Color get() = pick(ColorPalette.FinBlue700, ColorPalette.FinBlue300)
val ColorScheme.commercialText: Color get() = pick(ColorPalette.White, ColorPalette.Grey800)
val ColorScheme.buttonContainerColor: Color get() = pick(ColorPalette.Grey800, ColorPalette.Grey100)
val ColorScheme.buttonOutlineColor: Color get() = pick(ColorPalette.Grey800, ColorPalette.Grey200)
val ColorScheme.selectedButtonBorderColor: Color get() = pick(ColorPalette.Red500, ColorPalette.Red350)
val ColorScheme.selectedButtonContainerColor: Color get() = pick(ColorPalette.Red100, ColorPalette.Red800)
val ColorScheme.buyButtonDarkContainerColor: Color get() = pick(ColorPalette.Grey800, ColorPalette.White)
val ColorScheme.buyButtonDarkContentColor: Color get() = pick(ColorPalette.White, ColorPalette.Grey800)
/**
 * Both branches are Yellow300, so a selected favourite looks the same in either theme.
 */
val ColorScheme.favouriteSelected: Color get() = pick(ColorPalette.Yellow300, ColorPalette.Yellow300)
val ColorScheme.favouriteUnselected: Color get() = pick(ColorPalette.Grey500, ColorPalette.Grey400)
val ColorScheme.favouriteDisabled: Color get() = pick(ColorPalette.Grey300, ColorPalette.Grey600)
val ColorScheme.homeTopBarBackground: Color get() = pick(ColorPalette.White, ColorPalette.Grey800)
val ColorScheme.homeTopBarContent: Color get() = pick(ColorPalette.Grey800, ColorPalette.White)
val ColorScheme.topBarBackground: Color get() = pick(ColorPalette.White, ColorPalette.Grey800)
val ColorScheme.topBarAction: Color get() = pick(ColorPalette.Grey800, ColorPalette.White)
val ColorScheme.sectionIndicator: Color get() = pick(ColorPalette.Red500, ColorPalette.Red350)
val ColorScheme.subSectionBackground: Color get() = pick(ColorPalette.Grey100, ColorPalette.Grey700)
/**
 * Selected sub-sections swap the usual roles: the background takes the text pair (Grey800/White)
 * and the text takes the background pair (White/Grey800).
 */
val ColorScheme.subSectionSelectedBackground: Color get() = pick(ColorPalette.Grey800, ColorPalette.White)
val ColorScheme.subSectionSelectedText: Color get() = pick(ColorPalette.White, ColorPalette.Grey800)
val ColorScheme.switchCheckedColor: Color get() = pick(ColorPalette.Green600, ColorPalette.DarkThemePriceUp)
val ColorScheme.switchUncheckedColor: Color get() = pick(ColorPalette.Grey400, ColorPalette.Grey600)
val ColorScheme.switchUncheckedThumb: Color get() = pick(ColorPalette.Grey100, ColorPalette.Grey400)
val ColorScheme.sliderActiveTrack: Color get() = pick(ColorPalette.Grey800, ColorPalette.Grey100)
val ColorScheme.positiveVariationText: Color get() = pick(ColorPalette.Green600, ColorPalette.DarkThemePriceUp)
val ColorScheme.positiveVariationBackground: Color get() = pick(ColorPalette.Green100, ColorPalette.Green600)
val ColorScheme.negativeVariationText: Color get() = pick(ColorPalette.Red500, ColorPalette.Red300)
val ColorScheme.negativeVariationBackground: Color get() = pick(ColorPalette.Red100, ColorPalette.Red700)
val ColorScheme.watchlistItemBackground: Color get() = pick(ColorPalette.White, ColorPalette.Grey700)
val ColorScheme.watchlistPriceUpBackground: Color get() = pick(ColorPalette.Green100, ColorPalette.Green600)
val ColorScheme.watchlistPriceDownBackground: Color get() = pick(ColorPalette.Red100, ColorPalette.Red700)
val ColorScheme.fiftyTwoWeeksHighColor: Color get() = pick(ColorPalette.Green600, ColorPalette.DarkThemePriceUp)
val ColorScheme.fiftyTwoWeeksLowColor: Color get() = pick(ColorPalette.Red500, ColorPalette.Red300)
/**
 * These four mirror the getMiniPlayer… functions in AudioPlayerColors, but miniPlayerIconTint
 * gives White in dark where getMiniPlayerIconTint gives Grey100.
 */
val ColorScheme.miniPlayerBackground: Color get() = pick(ColorPalette.Grey100, ColorPalette.Grey700)
val ColorScheme.miniPlayerIconTint: Color get() = pick(ColorPalette.Grey800, ColorPalette.White)
val ColorScheme.progressColor: Color get() = pick(ColorPalette.Red500, ColorPalette.Red350)
val ColorScheme.progressTrackColor: Color get() = pick(ColorPalette.Grey300, ColorPalette.Grey600)

/**
 * These are functions rather than properties, so call sites need parentheses. They pick the same
 * way as the properties.
 */
fun ColorScheme.relatedArticleBackground(): Color = pick(ColorPalette.Grey100, ColorPalette.Grey700)
fun ColorScheme.sectionsBarBackground(): Color = pick(ColorPalette.White, ColorPalette.Grey800)
fun ColorScheme.singleStoryBackground(): Color = pick(ColorPalette.White, ColorPalette.Grey800)
fun ColorScheme.singleStoryLightGreyBackground(): Color = pick(ColorPalette.Grey100, ColorPalette.Grey700)
/**
 * This stays dark in both themes: Grey800 on a light scheme and Black on a dark one.
 */
fun ColorScheme.visualCollectionBackground(): Color = pick(ColorPalette.Grey800, ColorPalette.Black)

/* Material (2) screens: the gallery, the watchlist editor and the premium media pages. */
val Colors.captionText: Color get() = pick(ColorPalette.Grey600, ColorPalette.Grey300)
/**
 * These Material 2 colours choose by Colors.isLight, not by background luminance.
 */
val Colors.galleryAccent: Color get() = pick(ColorPalette.Red500, ColorPalette.Red350)
val Colors.galleryBackground: Color get() = pick(ColorPalette.White, ColorPalette.Grey800)
/**
 * This is always Black, even when the Colors instance is light.
 */
val Colors.galleryBackgroundDark: Color get() = ColorPalette.Black
val Colors.imageBackground: Color get() = pick(ColorPalette.Grey100, ColorPalette.Grey700)
val Colors.imagePlaceholder: Color get() = pick(ColorPalette.Grey200, ColorPalette.Grey600)
/**
 * grey900 gives Grey900 on light and the much paler Grey50 on dark.
 */
val Colors.grey900: Color get() = pick(ColorPalette.Grey900, ColorPalette.Grey50)
val Colors.red500Red350: Color get() = pick(ColorPalette.Red500, ColorPalette.Red350)
/**
 * Premium media sits on a dark background in both themes: Grey800 on light, Black on dark.
 */
val Colors.premiumMediaBackground: Color get() = pick(ColorPalette.Grey800, ColorPalette.Black)
