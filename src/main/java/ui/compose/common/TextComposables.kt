/*
 * Renders text through Material3 Text with an app-wide font scale applied and, when the
 * showStyleNames composition local is on, puts a tag in front of the text that names the style and
 * color in use. styledText takes a plain string and annotatedStyledText takes an AnnotatedString
 * with inline content. Both build the tag the same way and scale size and line height the same way
 * before passing everything to Text. The middle part of the tag comes from styleName, which
 * matches the TextStyle against known app and typography styles. The last part comes from
 * colorName, which matches the Color against the current color scheme, with one table for dark
 * mode and another for light. All four functions are composable because they read composition
 * locals and MaterialTheme, so they can only be called inside a composition.
 */
package ui.compose.common

import androidx.compose.foundation.text.InlineTextContent
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp
import articles.isNotNullOrEmpty
import app.ui.theme.*
import app.article.mapper.AppCompositionLocals
import app.article.mapper.isSystemInDarkMode

/**
 * Renders a plain string in the given style and color. An explicit fontSize or lineHeight is used
 * as given, without scaling. Every other parameter goes straight to Text, so a caller who wants
 * the style's own size unscaled must pass it explicitly.
 */
@Composable
fun styledText(
    text: String,
    style: TextStyle,
    color: Color,
    prefix: String? = null,
    modifier: Modifier = Modifier,
    overflow: TextOverflow = TextOverflow.Clip,
    textDecoration: TextDecoration? = null,
    maxLines: Int = Int.MAX_VALUE,
    minLines: Int = 1,
    textAlign: TextAlign? = null,
    fontSize: TextUnit? = null,
    lineHeight: TextUnit? = null,
) {
    // When style names are shown, the text is prefixed with "(prefix/style/color) "
    val textLine = if (AppCompositionLocals.showStyleNames.current) {
        // Worked tag: with prefix "Card", styleName "h1" and colorName "Red500", the text "Hello"
        // becomes "(Card/h1/Red500) Hello". Without a prefix it becomes "(h1/Red500) Hello". A
        // lookup that finds no match returns an empty string, so an unknown style gives
        // "(Card//Red500) Hello" and an unknown color gives "(Card/h1/) Hello".
        buildString {
            append("(")
            // The prefix segment and its slash are written only when isNotNullOrEmpty accepts the
            // prefix, so no empty leading segment is added for a missing prefix.
            if (prefix.isNotNullOrEmpty()) {
                append(prefix + "/")
            }
            // The slash after the style label is always appended, so the separator stays even when
            // styleName returns an empty string.
            append(style.styleName() + "/")
            append(colorName(color))
            append(") " + text)
        }
    } else {
        // With the flag off, the caller's string is passed on unchanged, so no tag characters
        // count toward maxLines or overflow.
        text
    }
    // Without an explicit size, the style's size is scaled by the app's font scale
    val textSize = fontSize
        ?: if (style.fontSize != TextUnit.Unspecified)
            (AppCompositionLocals.fontScale.current * style.fontSize.value).sp
        else TextUnit.Unspecified
    // Line height follows the same rule as size. A style size of 16 sp at font scale 1.25 becomes
    // 20 sp, and a style line height of 20 sp at scale 1.5 becomes 30 sp. An unspecified style
    // value stays Unspecified, so Text falls back to the style. Only the numeric value is
    // multiplied and re-expressed in sp, whatever unit the style used.
    val textLineHeight = lineHeight
        ?: if (style.lineHeight != TextUnit.Unspecified)
            (AppCompositionLocals.fontScale.current * style.lineHeight.value).sp
        else TextUnit.Unspecified
    // Color, size and line height are passed as explicit arguments next to style. Text gives
    // explicit arguments priority over the matching style fields, which is how the scaled values
    // take effect while the style still supplies everything else.
    Text(
        textLine,
        modifier = modifier,
        color = color,
        fontSize = textSize,
        textDecoration = textDecoration,
        textAlign = textAlign,
        lineHeight = textLineHeight,
        overflow = overflow,
        maxLines = maxLines,
        minLines = minLines,
        style = style
    )
}

/**
 * Annotated counterpart of styledText, with the same tag format and the same scaling, plus
 * inlineContent for placeholder content. Spans and inline placeholders in text survive because the
 * whole AnnotatedString is appended after the tag.
 */
@Composable
fun annotatedStyledText(
    text: AnnotatedString,
    style: TextStyle,
    color: Color,
    prefix: String? = null,
    modifier: Modifier = Modifier,
    inlineContent: Map<String, InlineTextContent> = mapOf(),
    textDecoration: TextDecoration? = null,
    overflow: TextOverflow = TextOverflow.Clip,
    maxLines: Int = Int.MAX_VALUE,
    minLines: Int = 1,
    textAlign: TextAlign? = null,
    fontSize: TextUnit? = null,
    lineHeight: TextUnit? = null,
) {
    // When style names are shown, the text is prefixed with "(prefix/style/color) "
    val textLine = if (AppCompositionLocals.showStyleNames.current)
        // The tag is appended as unstyled text before the caller's string. Every span of text
        // therefore starts later by the tag's length, but append carries the spans over already
        // shifted, so callers need not adjust their own ranges.
        buildAnnotatedString {
            append("(")
            if (prefix.isNotNullOrEmpty()) {
                append(prefix + "/")
            }
            append(style.styleName() + "/")
            append(colorName(color))
            append(") ")
            // Appending the AnnotatedString copies its span styles and annotations, including the
            // inline content markers, so the inlineContent keys still resolve after the tag is
            // added.
            append(text)
        }
    else text
    // Same scaling as in styledText: an explicit fontSize first, otherwise the style size times
    // the font scale, otherwise Unspecified.
    val textSize = fontSize
        ?: if (style.fontSize != TextUnit.Unspecified)
            (AppCompositionLocals.fontScale.current * style.fontSize.value).sp
        else TextUnit.Unspecified
    // An explicit lineHeight is likewise used unscaled. Only a line height taken from the style is
    // multiplied by the font scale.
    val textLineHeight = lineHeight
        ?: if (style.lineHeight != TextUnit.Unspecified)
            (AppCompositionLocals.fontScale.current * style.lineHeight.value).sp
        else TextUnit.Unspecified
    // Unlike styledText, this call also forwards inlineContent. With the default empty map, any
    // placeholders in text have no content to render.
    Text(
        textLine,
        modifier = modifier,
        color = color,
        fontSize = textSize,
        textDecoration = textDecoration,
        textAlign = textAlign,
        lineHeight = textLineHeight,
        overflow = overflow,
        maxLines = maxLines,
        minLines = minLines,
        inlineContent = inlineContent,
        style = style
    )
}

/**
 * Maps a TextStyle to a short debug label. It compares the style for equality first with the
 * AppTextStyles entries, then with the results of MaterialTheme typography extensions. Branches
 * are checked from top to bottom, and TextStyle equality compares field values, so when two listed
 * styles are equal the earlier branch names both. A style that differs in any field from every
 * entry, such as one changed with copy or merge, yields an empty string.
 */
@Composable
fun TextStyle.styleName(): String = when (this) {
    // The AppTextStyles entries come first, so a value shared with a typography style further down
    // is labelled with its AppTextStyles name.
    AppTextStyles.baseText -> "h1"
    AppTextStyles.captionText -> "h2"
    AppTextStyles.subtitleText -> "h3"
    AppTextStyles.emphasisSubtitle2 -> "h3Small"
    AppTextStyles.bodyMedium -> "h4"
    AppTextStyles.boldLabel2 -> "h4RedStrikeThrough"
    AppTextStyles.headingLarge -> "h4Normal"
    AppTextStyles.titleWide -> "h4Small"
    AppTextStyles.titleTight -> "h5"
    AppTextStyles.titleSpaced -> "h5Red"
    AppTextStyles.titleFramed -> "label1"
    AppTextStyles.subheadStyle -> "label2"
    AppTextStyles.subheadSpaced -> "label2Bold"
    AppTextStyles.subheadFont -> "label3"
    AppTextStyles.displayHeader -> "label3Default"
    AppTextStyles.captionLarge -> "label3Small"
    AppTextStyles.subheadFontSpaced -> "label3Bold"
    AppTextStyles.subheadAlt -> "label3Red"
    AppTextStyles.subheadMedium -> "label3Gray"
    AppTextStyles.fineText -> "label5Bold"
    AppTextStyles.stateText -> "paragraphB"
    AppTextStyles.titleStyle -> "caption"
    AppTextStyles.emphasizedTitle -> "captionCenter"
    AppTextStyles.headerDisplay -> "captionRed"
    AppTextStyles.titleWide2 -> "captionGray"
    AppTextStyles.titleTight2 -> "captionBold"
    AppTextStyles.titleSpaced2 -> "captionSmall"
    AppTextStyles.titleFramed2 -> "captionAsLink"
    AppTextStyles.subheadStyle2 -> "caption2Normal"
    AppTextStyles.emphasisSubtitle -> "caption2Small"
    AppTextStyles.subheadFont2 -> "caption2XSmall"
    AppTextStyles.subheadFontSpaced2 -> "caption2XSmallGrey450"
    AppTextStyles.displayHeader2 -> "caption2XSmallGrey800"
    AppTextStyles.subheadMedium2 -> "caption2XSmallRed"
    AppTextStyles.boldLabel -> "caption2XSmallGreen"
    AppTextStyles.captionLarge2 -> "navLabel"
    AppTextStyles.boldCaption -> "bottomNavLabel"
    AppTextStyles.displayLarge2 -> "titleDisplay"
    AppTextStyles.displayLarge -> "loginTitle"
    AppTextStyles.displayAccent -> "dialogTitle"
    AppTextStyles.displayMedium -> "settingsOption"
    AppTextStyles.settingsMedium -> "settingsOptionMedium"
    AppTextStyles.displaySmall -> "settingsOptionSmall"
    AppTextStyles.titleAlt -> "dialogBody"
    AppTextStyles.displayMediumSpaced -> "versionName"
    AppTextStyles.plainStyle -> "articleImageCaptionLabel"
    // From here on, each branch calls a composable typography function on the current
    // MaterialTheme, so which values match depends on the theme provided where the caller
    // composes.
    MaterialTheme.typography.prattNovaBoldDisplayLarge() -> "PB1"
    MaterialTheme.typography.prattNovaBoldDisplayMedium() -> "PB2"
    MaterialTheme.typography.prattNovaBoldDisplaySmall() -> "PB3"
    MaterialTheme.typography.prattNovaBoldHeadlineLarge() -> "PB4"
    MaterialTheme.typography.prattNovaBoldHeadlineMedium() -> "PB5"
    MaterialTheme.typography.prattNovaBoldHeadlineSmall() -> "PB6"
    MaterialTheme.typography.prattNovaBoldTitleLarge() -> "PB7"
    MaterialTheme.typography.prattNovaBoldBodyLarge() -> "PBText"
    MaterialTheme.typography.prattNovaBoldTitleMedium() -> "PB8"
    MaterialTheme.typography.prattNovaBoldTitleSmall() -> "PB9"
    MaterialTheme.typography.prattNovaMediumDisplayLarge() -> "PM1"
    MaterialTheme.typography.prattNovaMediumDisplayMedium() -> "PM2"
    MaterialTheme.typography.prattNovaMediumDisplaySmall() -> "PM3"
    MaterialTheme.typography.prattNovaMediumHeadlineLarge() -> "PM4"
    MaterialTheme.typography.prattNovaMediumHeadlineMedium() -> "PM5"
    MaterialTheme.typography.prattNovaMediumHeadlineSmall() -> "PM6"
    MaterialTheme.typography.prattNovaMediumTitleLarge() -> "PM7"
    MaterialTheme.typography.prattNovaMediumTitleMedium() -> "PM8"
    MaterialTheme.typography.prattNovaMediumTitleSmall() -> "PM9"
    MaterialTheme.typography.prattNovaRegularDisplayLarge() -> "PNR1"
    MaterialTheme.typography.prattNovaRegularDisplayMedium() -> "PNR2"
    MaterialTheme.typography.prattNovaRegularDisplaySmall() -> "PNR3"
    MaterialTheme.typography.prattNovaRegularHeadlineSmall() -> "PNR4"
    MaterialTheme.typography.prattNovaRegularTitleLarge() -> "PNR5"
    MaterialTheme.typography.prattNovaRegularTitleMedium() -> "PNR6"
    MaterialTheme.typography.prattNovaRegularBodyLarge() -> "PNR7"
    MaterialTheme.typography.prattNovaRegularBodyMedium() -> "PNR8"
    MaterialTheme.typography.googleSansBoldHeadlineLarge() -> "GMB1"
    MaterialTheme.typography.googleSansBoldHeadlineMedium() -> "GMB2"
    MaterialTheme.typography.googleSansBoldHeadlineSmall() -> "GMB3"
    MaterialTheme.typography.googleSansBoldTitleLarge() -> "GMB4"
    MaterialTheme.typography.googleSansBoldTitleMedium() -> "GMB5"
    MaterialTheme.typography.googleSansBoldTitleSmall() -> "GMB6"
    MaterialTheme.typography.googleSansRegularHeadlineSmall() -> "GMR1"
    MaterialTheme.typography.googleSansRegularTitleLarge() -> "GMR2"
    MaterialTheme.typography.googleSansRegularTitleMedium() -> "GMR3"
    MaterialTheme.typography.googleSansRegularTitleSmall() -> "GMR4"
    MaterialTheme.typography.googleSansRegularBodySmall() -> "GMR5"
    MaterialTheme.typography.googleSansRegularBodyMedium() -> "GMR6"
    MaterialTheme.typography.googleSansLabelLarge() -> "GML1"
    MaterialTheme.typography.googleSansLabelMedium() -> "GML2"
    // This is the last branch. Reaching else means no entry matched, and the tag then shows an
    // empty style segment.
    MaterialTheme.typography.googleSansLabelSmall() -> "GML3"
    else -> ""
}

/**
 * Returns a palette-style label for a color by comparing it with named entries of the current
 * colorScheme, using one table for dark mode and another for light. The same scheme entry can get
 * a different label in each mode, so the label reflects which table was used as well as which
 * entry matched.
 */
@Composable
fun colorName(color: Color): String {
    // isSystemInDarkMode picks the table once per call. The scheme properties compared below are
    // still read from whatever colorScheme MaterialTheme provides at that point.
    return if (isSystemInDarkMode()) {
        when {
            // In the dark table many entries report a mirrored shade. For example, red100 yields
            // "Red800" and finBlue800 yields "FinBlue100", while the light table labels them
            // "Red100" and "FinBlue800".
            color == MaterialTheme.colorScheme.red100 -> "Red800"
            color == MaterialTheme.colorScheme.red200 -> "Red700"
            color == MaterialTheme.colorScheme.red300 -> "Red600"
            color == MaterialTheme.colorScheme.red350 -> "Red500"
            // red350 and red400 both yield "Red500" in dark mode, so the tag does not distinguish
            // them there.
            color == MaterialTheme.colorScheme.red400 -> "Red500"
            color == MaterialTheme.colorScheme.red500red350 -> "Red350"
            color == MaterialTheme.colorScheme.red500 -> "Red400"
            color == MaterialTheme.colorScheme.red600 -> "Red300"
            color == MaterialTheme.colorScheme.red700 -> "Red200"
            color == MaterialTheme.colorScheme.red800 -> "Red100"
            // In dark mode white100 reads "Grey800" and black100 reads "White100". Several role
            // colors below also resolve to these names, so one label can stand for many scheme
            // entries.
            color == MaterialTheme.colorScheme.white100 -> "Grey800"
            color == MaterialTheme.colorScheme.black100 -> "White100"
            color == MaterialTheme.colorScheme.black800_80 -> "Black800_80"
            color == MaterialTheme.colorScheme.grey50 -> "Grey750"
            color == MaterialTheme.colorScheme.grey100 -> "Grey700"
            color == MaterialTheme.colorScheme.grey200 -> "Grey700"
            color == MaterialTheme.colorScheme.grey300 -> "Grey600"
            color == MaterialTheme.colorScheme.grey400 -> "Grey400"
            color == MaterialTheme.colorScheme.grey500 -> "Grey500"
            color == MaterialTheme.colorScheme.grey600 -> "Grey300"
            color == MaterialTheme.colorScheme.grey700 -> "Grey200"
            color == MaterialTheme.colorScheme.grey800 -> "White100"
            color == MaterialTheme.colorScheme.grey800_80 -> "Grey800_80"
            color == MaterialTheme.colorScheme.finBlue100 -> "FinBlue800"
            color == MaterialTheme.colorScheme.finBlue200 -> "FinBlue700"
            color == MaterialTheme.colorScheme.finBlue300 -> "FinBlue600"
            color == MaterialTheme.colorScheme.finBlue400 -> "FinBlue500"
            color == MaterialTheme.colorScheme.finBlue500 -> "FinBlue400"
            color == MaterialTheme.colorScheme.finBlue600 -> "FinBlue300"
            color == MaterialTheme.colorScheme.finBlue700 -> "FinBlue200"
            color == MaterialTheme.colorScheme.finBlue800 -> "FinBlue100"
            color == MaterialTheme.colorScheme.green100 -> "Green100"
            color == MaterialTheme.colorScheme.green600 -> "Green600"
            color == MaterialTheme.colorScheme.yellow300 -> "Yellow300"
            // From here on the entries are role colors rather than palette steps, and each is
            // reported by a palette name. For example, cardBackground reads "Grey700" in dark mode
            // and "White100" in light mode. Because matching is by value, a role color equal to an
            // earlier entry is labelled by that earlier branch.
            color == MaterialTheme.colorScheme.cardBackground -> "Grey700"
            color == MaterialTheme.colorScheme.puzzleCardBackground -> "Grey600"
            color == MaterialTheme.colorScheme.bottomSheetDragHandle -> "White100"
            color == MaterialTheme.colorScheme.cardDivider -> "Grey600"
            color == MaterialTheme.colorScheme.blackAlt -> "Black100"
            color == MaterialTheme.colorScheme.screenBackground -> "Black100"
            color == MaterialTheme.colorScheme.stockDurationSelected -> "FinBlue700"
            color == MaterialTheme.colorScheme.stockDurationUnselected -> "Grey600"
            // Some price entries return a literal color string instead of a palette name. In dark
            // mode these are both stock ticker entries and watchlistPriceUp; in light mode only
            // the two stock ticker entries do.
            color == MaterialTheme.colorScheme.stockTickerPriceUp -> "0xFF34F000"
            color == MaterialTheme.colorScheme.stockTickerPriceDown -> "0xFFF06868"
            color == MaterialTheme.colorScheme.watchlistPriceUp -> "0xFF34F000"
            color == MaterialTheme.colorScheme.watchlistPriceDown -> "Red350"
            color == MaterialTheme.colorScheme.lightButtonSelectedBG -> "Grey800"
            color == MaterialTheme.colorScheme.lightButtonSelectedBorderColor -> "Grey500"
            color == MaterialTheme.colorScheme.darkButtonTextColor -> "Grey25"
            color == MaterialTheme.colorScheme.darkButtonBG -> "Grey500"
            color == MaterialTheme.colorScheme.snackBarBgGreen -> "Grey500"
            color == MaterialTheme.colorScheme.snackBarBgYellow -> "Grey500"
            color == MaterialTheme.colorScheme.newsTabBackground -> "Grey600"
            color == MaterialTheme.colorScheme.newsTabBackgroundSelected -> "FinBlue700"
            color == MaterialTheme.colorScheme.newsTabContentColorSelected -> "White100"
            color == MaterialTheme.colorScheme.errorContentColor -> "Red350"
            color == MaterialTheme.colorScheme.cardTitle -> "Grey100"
            color == MaterialTheme.colorScheme.date -> "Grey100"
            color == MaterialTheme.colorScheme.unselectedBottomBarTitle -> "Grey400"
            color == MaterialTheme.colorScheme.topBarTitle -> "White100"
            color == MaterialTheme.colorScheme.topBarIcon -> "White100"
            color == MaterialTheme.colorScheme.buttonBackgroundRedWhite -> "White100"
            color == MaterialTheme.colorScheme.selectedMultiToggleTextColor -> "Black100"
            color == MaterialTheme.colorScheme.unselectedMultiToggleTextColor -> "Grey100"
            color == MaterialTheme.colorScheme.selectedSectionUnderlineColor -> "White100"
            color == MaterialTheme.colorScheme.favouriteWatchlist -> "Red350"
            color == MaterialTheme.colorScheme.whiteColor -> "White100"
            color == MaterialTheme.colorScheme.antiPrimary -> "Grey600"
            color == MaterialTheme.colorScheme.redTopAppBarContainer -> "Grey800"
            color == MaterialTheme.colorScheme.redTopAppBarContent -> "White100"
            color == MaterialTheme.colorScheme.darkGreyCardBG -> "Grey700"
            color == MaterialTheme.colorScheme.topicLabelTextColor -> "White100"
            color == MaterialTheme.colorScheme.sectionHeadingTip -> "Grey600"
            color == MaterialTheme.colorScheme.containerColor -> "White100"
            color == MaterialTheme.colorScheme.relatedArticleContainerColor -> "White100"
            // contentLabelBG and mediaLabelBG also depend on the alternateColors composition
            // local. In dark mode with it on, both read "Grey600"; with it off, they read
            // "Grey700" and "White100".
            color == MaterialTheme.colorScheme.contentLabelBG ->
                if (AppCompositionLocals.alternateColors.current) "Grey600" else "Grey700"
            color == MaterialTheme.colorScheme.mediaLabelBG ->
                if (AppCompositionLocals.alternateColors.current) "Grey600" else "White100"
            color == MaterialTheme.colorScheme.basicPlayerPlayPauseBackgroundColor -> "Grey300"
            color == MaterialTheme.colorScheme.articleAudioWidgetBorder -> "Grey300"
            color == MaterialTheme.colorScheme.articleAudioWidgetContent -> "Grey100"
            else -> ""
        }
    } else {
        // In the light table the palette entries mostly echo their own names, such as grey300
        // yielding "Grey300", while role colors map to the palette name used in light mode.
        when {
            color == MaterialTheme.colorScheme.red100 -> "Red100"
            color == MaterialTheme.colorScheme.red200 -> "Red200"
            color == MaterialTheme.colorScheme.red300 -> "Red300"
            color == MaterialTheme.colorScheme.red350 -> "Red350"
            color == MaterialTheme.colorScheme.red400 -> "Red400"
            // red500red350 yields "Red500" here but "Red350" in the dark table.
            color == MaterialTheme.colorScheme.red500red350 -> "Red500"
            color == MaterialTheme.colorScheme.red500 -> "Red500"
            color == MaterialTheme.colorScheme.red600 -> "Red600"
            color == MaterialTheme.colorScheme.red700 -> "Red700"
            color == MaterialTheme.colorScheme.red800 -> "Red800"
            color == MaterialTheme.colorScheme.white100 -> "White100"
            color == MaterialTheme.colorScheme.black100 -> "Black100"
            // black800_80 is labelled "Black100_80" in light mode and "Black800_80" in dark mode.
            color == MaterialTheme.colorScheme.black800_80 -> "Black100_80"
            color == MaterialTheme.colorScheme.grey50 -> "Grey50"
            color == MaterialTheme.colorScheme.grey100 -> "Grey100"
            color == MaterialTheme.colorScheme.grey200 -> "Grey200"
            color == MaterialTheme.colorScheme.grey300 -> "Grey300"
            color == MaterialTheme.colorScheme.grey400 -> "Grey400"
            color == MaterialTheme.colorScheme.grey500 -> "Grey500"
            color == MaterialTheme.colorScheme.grey600 -> "Grey600"
            color == MaterialTheme.colorScheme.grey700 -> "Grey700"
            color == MaterialTheme.colorScheme.grey800 -> "Grey800"
            color == MaterialTheme.colorScheme.grey800_80 -> "Grey800_80"
            color == MaterialTheme.colorScheme.finBlue100 -> "FinBlue100"
            color == MaterialTheme.colorScheme.finBlue200 -> "FinBlue200"
            color == MaterialTheme.colorScheme.finBlue300 -> "FinBlue300"
            color == MaterialTheme.colorScheme.finBlue400 -> "FinBlue400"
            color == MaterialTheme.colorScheme.finBlue500 -> "FinBlue500"
            color == MaterialTheme.colorScheme.finBlue600 -> "FinBlue600"
            color == MaterialTheme.colorScheme.finBlue700 -> "FinBlue700"
            color == MaterialTheme.colorScheme.finBlue800 -> "FinBlue800"
            color == MaterialTheme.colorScheme.green100 -> "Green100"
            color == MaterialTheme.colorScheme.green600 -> "Green600"
            color == MaterialTheme.colorScheme.yellow300 -> "Yellow300"
            color == MaterialTheme.colorScheme.cardBackground -> "White100"
            color == MaterialTheme.colorScheme.puzzleCardBackground -> "White100"
            color == MaterialTheme.colorScheme.bottomSheetDragHandle -> "Grey500"
            color == MaterialTheme.colorScheme.cardDivider -> "Grey200"
            color == MaterialTheme.colorScheme.blackAlt -> "Grey800"
            color == MaterialTheme.colorScheme.screenBackground -> "White100"
            color == MaterialTheme.colorScheme.stockDurationSelected -> "FinBlue700"
            color == MaterialTheme.colorScheme.stockDurationUnselected -> "FinBlue100"
            color == MaterialTheme.colorScheme.stockTickerPriceUp -> "0xFF3D9F3D"
            color == MaterialTheme.colorScheme.stockTickerPriceDown -> "0xFFF06868"
            color == MaterialTheme.colorScheme.watchlistPriceUp -> "Green600"
            color == MaterialTheme.colorScheme.watchlistPriceDown -> "Red500"
            color == MaterialTheme.colorScheme.lightButtonSelectedBG -> "Grey300"
            color == MaterialTheme.colorScheme.lightButtonSelectedBorderColor -> "Grey300"
            color == MaterialTheme.colorScheme.darkButtonTextColor -> "White100"
            color == MaterialTheme.colorScheme.darkButtonBG -> "Grey800"
            color == MaterialTheme.colorScheme.snackBarBgGreen -> "Green100"
            color == MaterialTheme.colorScheme.snackBarBgYellow -> "Yellow300"
            color == MaterialTheme.colorScheme.newsTabBackground -> "FinBlue200"
            color == MaterialTheme.colorScheme.newsTabBackgroundSelected -> "FinBlue700"
            color == MaterialTheme.colorScheme.newsTabContentColorSelected -> "White100"
            color == MaterialTheme.colorScheme.errorContentColor -> "Red500"
            color == MaterialTheme.colorScheme.cardTitle -> "Red500"
            color == MaterialTheme.colorScheme.date -> "Grey500"
            color == MaterialTheme.colorScheme.unselectedBottomBarTitle -> "Grey600"
            color == MaterialTheme.colorScheme.topBarTitle -> "Grey500"
            color == MaterialTheme.colorScheme.topBarIcon -> "Grey500"
            color == MaterialTheme.colorScheme.buttonBackgroundRedWhite -> "Red500"
            color == MaterialTheme.colorScheme.selectedMultiToggleTextColor -> "White100"
            color == MaterialTheme.colorScheme.unselectedMultiToggleTextColor -> "Grey500"
            color == MaterialTheme.colorScheme.selectedSectionUnderlineColor -> "Red500"
            color == MaterialTheme.colorScheme.favouriteWatchlist -> "Red500"
            color == MaterialTheme.colorScheme.whiteColor -> "White100"
            color == MaterialTheme.colorScheme.antiPrimary -> "Black100"
            color == MaterialTheme.colorScheme.redTopAppBarContainer -> "Red500"
            color == MaterialTheme.colorScheme.redTopAppBarContent -> "White100"
            color == MaterialTheme.colorScheme.darkGreyCardBG -> "Grey800"
            color == MaterialTheme.colorScheme.topicLabelTextColor -> "Grey800"
            color == MaterialTheme.colorScheme.sectionHeadingTip -> "Grey100"
            color == MaterialTheme.colorScheme.containerColor -> "Grey500"
            color == MaterialTheme.colorScheme.relatedArticleContainerColor -> "Red500"
            // In light mode with alternateColors on, contentLabelBG reads "Grey700" and
            // mediaLabelBG reads "Grey800"; with it off, they read "Grey100" and "White100".
            color == MaterialTheme.colorScheme.contentLabelBG ->
                if (AppCompositionLocals.alternateColors.current) "Grey700" else "Grey100"
            color == MaterialTheme.colorScheme.mediaLabelBG ->
                if (AppCompositionLocals.alternateColors.current) "Grey800" else "White100"
            // basicPlayerPlayPauseBackgroundColor is the only entry labelled "Transparent", and
            // only in light mode; the dark table reports "Grey300".
            color == MaterialTheme.colorScheme.basicPlayerPlayPauseBackgroundColor -> "Transparent"
            color == MaterialTheme.colorScheme.articleAudioWidgetBorder -> "Grey400"
            color == MaterialTheme.colorScheme.articleAudioWidgetContent -> "Grey500"
            else -> ""
        }
    }
}
