/*
 * Maps UI roles such as text, backgrounds, tabs, toggles, player controls and navigation to
 * ColorPalette colours. Each goes through lightOrDark, so the result depends on the background
 * luminance of the ColorScheme it is read from. Properties and functions work alike and recompute
 * the choice on each call; nothing is cached. Two composable helpers read
 * MaterialTheme.colorScheme for callers that have no scheme at hand. One extension on Material 2's
 * Colors uses that library's isLight flag instead of luminance. Many roles share the same pair,
 * but each is a separate member, so changing one role's colours here does not move the others that
 * happen to match.
 */
package app.ui.theme

import androidx.compose.material.Colors
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/*
 * Role colours reached through MaterialTheme.colorScheme. Each follows the scheme it is read from:
 * dark text on light backgrounds in the light scheme, light text on dark backgrounds in the dark one.
 */

val ColorScheme.primaryText: Color get() = lightOrDark(ColorPalette.Grey800, ColorPalette.Grey100)
/**
 * Same pair as primaryText, but a separate member, so a change to one does not carry over to the
 * other.
 */
val ColorScheme.primaryTextColor: Color get() = lightOrDark(ColorPalette.Grey800, ColorPalette.Grey100)
val ColorScheme.secondaryTextColor: Color get() = lightOrDark(ColorPalette.Grey600, ColorPalette.Grey300)
val ColorScheme.mutedText: Color get() = lightOrDark(ColorPalette.Grey500, ColorPalette.Grey400)
val ColorScheme.dateTextColor: Color get() = lightOrDark(ColorPalette.Grey500, ColorPalette.Grey400)
val ColorScheme.actionableText: Color get() = lightOrDark(ColorPalette.FinBlue600, ColorPalette.FinBlue300)
/**
 * These three share Red500 on light and the lighter Red350 on dark.
 */
val ColorScheme.accentColor: Color get() = lightOrDark(ColorPalette.Red500, ColorPalette.Red350)
val ColorScheme.sectionAccent: Color get() = lightOrDark(ColorPalette.Red500, ColorPalette.Red350)
val ColorScheme.topicText: Color get() = lightOrDark(ColorPalette.Red500, ColorPalette.Red350)
/**
 * Uses Red400 on dark, not the Red350 of the other red roles.
 */
val ColorScheme.flashBackground: Color get() = lightOrDark(ColorPalette.Red500, ColorPalette.Red400)
/**
 * Always White; the receiver is not read.
 */
val ColorScheme.flashContent: Color get() = ColorPalette.White
/**
 * Runs the other way from most roles: a dark Grey800 fill with White content on a light scheme,
 * and a light Grey200 fill with Grey800 content on a dark one.
 */
val ColorScheme.mediaBackground: Color get() = lightOrDark(ColorPalette.Grey800, ColorPalette.Grey200)
val ColorScheme.mediaContent: Color get() = lightOrDark(ColorPalette.White, ColorPalette.Grey800)
val ColorScheme.contentBackground: Color get() = lightOrDark(ColorPalette.Grey200, ColorPalette.Grey700)
val ColorScheme.disclaimerBackground: Color get() = lightOrDark(ColorPalette.Grey100, ColorPalette.Grey700)
val ColorScheme.screenBackground: Color get() = lightOrDark(ColorPalette.White, ColorPalette.Grey800)
val ColorScheme.neutralBackground: Color get() = lightOrDark(ColorPalette.Grey200, ColorPalette.Grey600)
val ColorScheme.greyCardBackground: Color get() = lightOrDark(ColorPalette.Grey100, ColorPalette.Grey700)
val ColorScheme.loadingImageBackground: Color get() = lightOrDark(ColorPalette.Grey200, ColorPalette.Grey700)
val ColorScheme.dialogBackground: Color get() = lightOrDark(ColorPalette.White, ColorPalette.Grey700)
val ColorScheme.dropdownBackgroundColor: Color get() = lightOrDark(ColorPalette.White, ColorPalette.Grey700)
/**
 * Dark schemes get pure Black here, not the Grey800 that screenBackground uses.
 */
val ColorScheme.statusBarColor: Color get() = lightOrDark(ColorPalette.White, ColorPalette.Black)
val ColorScheme.divider: Color get() = lightOrDark(ColorPalette.Grey300, ColorPalette.Grey600)
val ColorScheme.disabledContent: Color get() = lightOrDark(ColorPalette.Grey400, ColorPalette.Grey600)
val ColorScheme.buttonBorder: Color get() = lightOrDark(ColorPalette.Grey400, ColorPalette.Grey500)
val ColorScheme.iconTint: Color get() = lightOrDark(ColorPalette.Grey700, ColorPalette.Grey200)
/**
 * On dark it moves to FinBlue400, darker than FinBlue300, whereas actionableText moves lighter,
 * from FinBlue600 to FinBlue300.
 */
val ColorScheme.globe300: Color get() = lightOrDark(ColorPalette.FinBlue300, ColorPalette.FinBlue400)
val ColorScheme.followButtonTextColor: Color get() = lightOrDark(ColorPalette.Red500, ColorPalette.Red350)
val ColorScheme.noResultsTextColor: Color get() = lightOrDark(ColorPalette.Grey600, ColorPalette.Grey300)
/**
 * White on dark, where GreyScale's getIndicatorActive gives Grey100, so the two are not
 * interchangeable.
 */
val ColorScheme.indicatorActive: Color get() = lightOrDark(ColorPalette.Grey800, ColorPalette.White)
val ColorScheme.selectedIndicatorColor: Color get() = lightOrDark(ColorPalette.Red500, ColorPalette.Red350)
val ColorScheme.tabIndicator: Color get() = lightOrDark(ColorPalette.Red500, ColorPalette.Red350)
val ColorScheme.selectedTabText: Color get() = lightOrDark(ColorPalette.Grey800, ColorPalette.White)
val ColorScheme.unselectedTabText: Color get() = lightOrDark(ColorPalette.Grey500, ColorPalette.Grey400)
val ColorScheme.bottomNavBackground: Color get() = lightOrDark(ColorPalette.White, ColorPalette.Grey800)
val ColorScheme.bottomNavDivider: Color get() = lightOrDark(ColorPalette.Grey200, ColorPalette.Grey700)
/**
 * Red500 on light but White on dark, not the Red350 that tabIndicator uses.
 */
val ColorScheme.bottomNavSelected: Color get() = lightOrDark(ColorPalette.Red500, ColorPalette.White)
val ColorScheme.bottomNavUnselected: Color get() = lightOrDark(ColorPalette.Grey500, ColorPalette.Grey400)
val ColorScheme.menuContentColor: Color get() = lightOrDark(ColorPalette.Grey800, ColorPalette.Grey100)
val ColorScheme.messageTextColor: Color get() = lightOrDark(ColorPalette.Grey600, ColorPalette.Grey300)
val ColorScheme.playerButtonBackgroundColor: Color get() = lightOrDark(ColorPalette.Grey800, ColorPalette.Grey100)
val ColorScheme.playerControlColor: Color get() = lightOrDark(ColorPalette.Grey800, ColorPalette.Grey100)
val ColorScheme.playerControlDisabledColor: Color get() = lightOrDark(ColorPalette.Grey300, ColorPalette.Grey600)
/**
 * On a light scheme the selected toggle is White on Grey800 and the unselected one is Grey800 on
 * White. On a dark scheme the two invert, except that the unselected text is Grey100 rather than
 * White.
 */
val ColorScheme.toggleBorder: Color get() = lightOrDark(ColorPalette.Grey800, ColorPalette.Grey300)
val ColorScheme.toggleSelectedBackground: Color get() = lightOrDark(ColorPalette.Grey800, ColorPalette.White)
val ColorScheme.toggleSelectedText: Color get() = lightOrDark(ColorPalette.White, ColorPalette.Grey800)
val ColorScheme.toggleUnselectedBackground: Color get() = lightOrDark(ColorPalette.White, ColorPalette.Grey800)
val ColorScheme.toggleUnselectedText: Color get() = lightOrDark(ColorPalette.Grey800, ColorPalette.Grey100)
val ColorScheme.wheelPickerLineColor: Color get() = lightOrDark(ColorPalette.Grey800, ColorPalette.Grey100)
val ColorScheme.wheelPickerTextColor: Color get() = lightOrDark(ColorPalette.Grey800, ColorPalette.Grey100)

/**
 * Functions rather than properties, but they use the same lightOrDark rule; statusBarBackground
 * gives the same pair as statusBarColor.
 */
fun ColorScheme.sectionBarBackgroundColor(): Color = lightOrDark(ColorPalette.White, ColorPalette.Grey800)
fun ColorScheme.sectionBarDividerColor(): Color = lightOrDark(ColorPalette.Grey200, ColorPalette.Grey700)
fun ColorScheme.subSectionDividerColor(): Color = lightOrDark(ColorPalette.Grey200, ColorPalette.Grey700)
fun ColorScheme.subSectionTextColor(): Color = lightOrDark(ColorPalette.Grey700, ColorPalette.Grey200)
fun ColorScheme.statusBarBackground(): Color = lightOrDark(ColorPalette.White, ColorPalette.Black)

/** Material (2) screens: the search result card background. */
val Colors.searchItemBackground: Color get() = if (isLight) ColorPalette.Grey100 else ColorPalette.Grey700

/**
 * Reads MaterialTheme.colorScheme, so it must be called during composition and follows the scheme
 * in force there.
 */
@Composable
fun dividerColor(): Color = MaterialTheme.colorScheme.divider

/**
 * Likewise gives the primaryText colour of the scheme in force.
 */
@Composable
fun textColor(): Color = MaterialTheme.colorScheme.primaryText

/** The background of dialogs and the player's sheets. */
val ColorScheme.backgroundColor: Color get() = lightOrDark(ColorPalette.White, ColorPalette.Grey800)
