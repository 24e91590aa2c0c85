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
 * Renders text in the given style and color with the app's font scale applied. When the style-name
 * overlay is on, it prefixes a label naming the style and color, e.g. "(card/h1/Red500) Title". An
 * explicit fontSize or lineHeight is used exactly as given and is never scaled.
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
        // The label is built only while showStyleNames is set. Otherwise the caller's text is
        // passed through unchanged.
        buildString {
            append("(")
            // A null or empty prefix is left out along with its slash, giving "(h1/Red500) text"
            // rather than "(/h1/Red500) text".
            if (prefix.isNotNullOrEmpty()) {
                append(prefix + "/")
            }
            // The slash is always appended, even when styleName() returns "".
            append(style.styleName() + "/")
            append(colorName(color))
            // A single space separates the closing parenthesis from the caller's text.
            append(") " + text)
        }
    } else {
        text
    }
    // Without an explicit size, the style's size is scaled by the app's font scale
    val textSize = fontSize
        ?: if (style.fontSize != TextUnit.Unspecified)
            (AppCompositionLocals.fontScale.current * style.fontSize.value).sp
        else TextUnit.Unspecified
    // Same rule as the font size: the style's line height is scaled unless one is passed in.
    // Unspecified passes through so Text keeps its own default.
    val textLineHeight = lineHeight
        ?: if (style.lineHeight != TextUnit.Unspecified)
            (AppCompositionLocals.fontScale.current * style.lineHeight.value).sp
        else TextUnit.Unspecified
    // The style is still passed, so any attribute not overridden here comes from it. Color, size
    // and line height given here replace the style's values.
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
 * The annotated-text variant of styledText. It also accepts inline content keyed by the
 * placeholder ids used in the text. With the overlay on, the label is added in front of the text.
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
        // Builds the same "(prefix/style/color) " label as the plain-text version, but as an
        // annotated string.
        buildAnnotatedString {
            append("(")
            // A null or empty prefix is omitted with its slash, as in the plain-text version.
            if (prefix.isNotNullOrEmpty()) {
                append(prefix + "/")
            }
            append(style.styleName() + "/")
            append(colorName(color))
            append(") " + text)
        }
    else text
    // Without an explicit size, the style's size is multiplied by the app font scale and returned
    // in sp. For example, a scale of 1.2 and a 15.sp style give 18.sp.
    val textSize = fontSize
        ?: (AppCompositionLocals.fontScale.current * style.fontSize.value).sp
    // The line height is scaled by the same factor. With a scale of 1.2, a 20.sp style line height
    // becomes 24.sp.
    val textLineHeight = lineHeight
        ?: (AppCompositionLocals.fontScale.current * style.lineHeight.value).sp
    // inlineContent is forwarded so placeholders in the annotated text can render. Other
    // parameters behave as in the plain-text version.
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
 * Maps a style to its short overlay label by value equality, so the first branch whose style
 * equals this one supplies the name. If two entries resolve to equal styles, moving a branch
 * changes the label. An unknown style gives "", which shows as "(/Red500) text".
 */
@Composable
fun TextStyle.styleName(): String = when (this) {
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
    // These entries are built from the current MaterialTheme.typography on every comparison, which
    // is why this function must be @Composable.
    AppTypography.prattNovaBoldDisplayLarge(MaterialTheme.typography) -> "PB1"
    AppTypography.prattNovaBoldDisplayMedium(MaterialTheme.typography) -> "PB2"
    AppTypography.prattNovaBoldDisplaySmall(MaterialTheme.typography) -> "PB3"
    AppTypography.prattNovaBoldHeadlineLarge(MaterialTheme.typography) -> "PB4"
    AppTypography.prattNovaBoldHeadlineMedium(MaterialTheme.typography) -> "PB5"
    AppTypography.prattNovaBoldHeadlineSmall(MaterialTheme.typography) -> "PB6"
    AppTypography.prattNovaBoldTitleLarge(MaterialTheme.typography) -> "PB7"
    AppTypography.prattNovaBoldBodyLarge(MaterialTheme.typography) -> "PBText"
    AppTypography.prattNovaBoldTitleMedium(MaterialTheme.typography) -> "PB8"
    AppTypography.prattNovaBoldTitleSmall(MaterialTheme.typography) -> "PB9"
    AppTypography.prattNovaMediumDisplayLarge(MaterialTheme.typography) -> "PM1"
    AppTypography.prattNovaMediumDisplayMedium(MaterialTheme.typography) -> "PM2"
    AppTypography.prattNovaMediumDisplaySmall(MaterialTheme.typography) -> "PM3"
    AppTypography.prattNovaMediumHeadlineLarge(MaterialTheme.typography) -> "PM4"
    AppTypography.prattNovaMediumHeadlineMedium(MaterialTheme.typography) -> "PM5"
    AppTypography.prattNovaMediumHeadlineSmall(MaterialTheme.typography) -> "PM6"
    AppTypography.prattNovaMediumTitleLarge(MaterialTheme.typography) -> "PM7"
    AppTypography.prattNovaMediumTitleMedium(MaterialTheme.typography) -> "PM8"
    AppTypography.prattNovaMediumTitleSmall(MaterialTheme.typography) -> "PM9"
    AppTypography.prattNovaRegularDisplayLarge(MaterialTheme.typography) -> "PNR1"
    AppTypography.prattNovaRegularDisplayMedium(MaterialTheme.typography) -> "PNR2"
    AppTypography.prattNovaRegularDisplaySmall(MaterialTheme.typography) -> "PNR3"
    AppTypography.prattNovaRegularHeadlineSmall(MaterialTheme.typography) -> "PNR4"
    AppTypography.prattNovaRegularTitleLarge(MaterialTheme.typography) -> "PNR5"
    AppTypography.prattNovaRegularTitleMedium(MaterialTheme.typography) -> "PNR6"
    AppTypography.prattNovaRegularBodyLarge(MaterialTheme.typography) -> "PNR7"
    AppTypography.prattNovaRegularBodyMedium(MaterialTheme.typography) -> "PNR8"
    AppTypography.googleSansBoldHeadlineLarge(MaterialTheme.typography) -> "GMB1"
    AppTypography.googleSansBoldHeadlineMedium(MaterialTheme.typography) -> "GMB2"
    AppTypography.googleSansBoldHeadlineSmall(MaterialTheme.typography) -> "GMB3"
    AppTypography.googleSansBoldTitleLarge(MaterialTheme.typography) -> "GMB4"
    AppTypography.googleSansBoldTitleMedium(MaterialTheme.typography) -> "GMB5"
    AppTypography.googleSansBoldTitleSmall(MaterialTheme.typography) -> "GMB6"
    AppTypography.googleSansRegularHeadlineSmall(MaterialTheme.typography) -> "GMR1"
    AppTypography.googleSansRegularTitleLarge(MaterialTheme.typography) -> "GMR2"
    AppTypography.googleSansRegularTitleMedium(MaterialTheme.typography) -> "GMR3"
    AppTypography.googleSansRegularTitleSmall(MaterialTheme.typography) -> "GMR4"
    AppTypography.googleSansRegularBodySmall(MaterialTheme.typography) -> "GMR5"
    AppTypography.googleSansRegularBodyMedium(MaterialTheme.typography) -> "GMR6"
    AppTypography.googleSansLabelLarge(MaterialTheme.typography) -> "GML1"
    AppTypography.googleSansLabelMedium(MaterialTheme.typography) -> "GML2"
    AppTypography.googleSansLabelSmall(MaterialTheme.typography) -> "GML3"
    else -> ""
}

/**
 * Maps a color to its overlay label by comparing it with scheme colors by value. The first equal
 * branch wins, so scheme entries that resolve to the same color all report the earlier name.
 * Unmatched colors give "", e.g. "(h1/) text".
 */
@Composable
fun colorName(color: Color): String {
    // The mode chosen here picks the whole table, so the same color role can report different
    // names. The dark table reverses the Red, Grey and FinBlue scales, e.g. Red100 reports
    // "Red800".
    return if (isSystemInDarkMode()) {
        when {
            color == MaterialTheme.colorScheme.Red100() -> "Red800"
            color == MaterialTheme.colorScheme.Red200() -> "Red700"
            color == MaterialTheme.colorScheme.Red300() -> "Red600"
            // Red350 and Red400 both report "Red500" in dark mode, so the label cannot tell them
            // apart.
            color == MaterialTheme.colorScheme.Red350() -> "Red500"
            color == MaterialTheme.colorScheme.Red400() -> "Red500"
            // In light mode this branch and the next both report "Red500", so their order does not
            // matter there. In dark mode this one reports "Red350" and Red500 reports "Red400", so
            // if the two colors are equal the label depends on which branch comes first.
            color == MaterialTheme.colorScheme.Red500Red350() -> "Red350"
            color == MaterialTheme.colorScheme.Red500() -> "Red400"
            color == MaterialTheme.colorScheme.Red600() -> "Red300"
            color == MaterialTheme.colorScheme.Red700() -> "Red200"
            color == MaterialTheme.colorScheme.Red800() -> "Red100"
            color == MaterialTheme.colorScheme.White100() -> "Grey800"
            color == MaterialTheme.colorScheme.Black100() -> "White100"
            color == MaterialTheme.colorScheme.Black800Alpha80() -> "Black800_80"
            color == MaterialTheme.colorScheme.Grey50() -> "Grey750"
            color == MaterialTheme.colorScheme.Grey100() -> "Grey700"
            color == MaterialTheme.colorScheme.Grey200() -> "Grey700"
            color == MaterialTheme.colorScheme.Grey300() -> "Grey600"
            color == MaterialTheme.colorScheme.Grey400() -> "Grey400"
            color == MaterialTheme.colorScheme.Grey500() -> "Grey500"
            color == MaterialTheme.colorScheme.Grey600() -> "Grey300"
            color == MaterialTheme.colorScheme.Grey700() -> "Grey200"
            color == MaterialTheme.colorScheme.Grey800() -> "White100"
            color == MaterialTheme.colorScheme.Grey800Alpha80() -> "Grey800_80"
            color == MaterialTheme.colorScheme.FinBlue100() -> "FinBlue800"
            color == MaterialTheme.colorScheme.FinBlue200() -> "FinBlue700"
            color == MaterialTheme.colorScheme.FinBlue300() -> "FinBlue600"
            color == MaterialTheme.colorScheme.FinBlue400() -> "FinBlue500"
            color == MaterialTheme.colorScheme.FinBlue500() -> "FinBlue400"
            color == MaterialTheme.colorScheme.FinBlue600() -> "FinBlue300"
            color == MaterialTheme.colorScheme.FinBlue700() -> "FinBlue200"
            color == MaterialTheme.colorScheme.FinBlue800() -> "FinBlue100"
            color == MaterialTheme.colorScheme.Green100() -> "Green100"
            color == MaterialTheme.colorScheme.Green600() -> "Green600"
            color == MaterialTheme.colorScheme.Yellow300() -> "Yellow300"
            color == MaterialTheme.colorScheme.CardBackground() -> "Grey700"
            color == MaterialTheme.colorScheme.PuzzleCardBackground() -> "Grey600"
            color == MaterialTheme.colorScheme.BottomSheetDragHandle() -> "White100"
            color == MaterialTheme.colorScheme.CardDivider() -> "Grey600"
            color == MaterialTheme.colorScheme.BlackAlt() -> "Black100"
            color == MaterialTheme.colorScheme.ScreenBackground() -> "Black100"
            color == MaterialTheme.colorScheme.StockDurationSelected() -> "FinBlue700"
            color == MaterialTheme.colorScheme.StockDurationUnselected() -> "Grey600"
            // In dark mode both price-up roles report the same hex label, and the two tables
            // report the same hex label for price-down.
            color == MaterialTheme.colorScheme.StockTickerPriceUp() -> "0xFF34F000"
            color == MaterialTheme.colorScheme.StockTickerPriceDown() -> "0xFFF06868"
            // Price up reports this hex in dark mode but "Green600" in light mode, so the two
            // watchlist roles do not label alike across modes.
            color == MaterialTheme.colorScheme.WatchlistPriceUp() -> "0xFF34F000"
            color == MaterialTheme.colorScheme.WatchlistPriceDown() -> "Red350"
            color == MaterialTheme.colorScheme.LightButtonSelectedBG() -> "Grey800"
            color == MaterialTheme.colorScheme.LightButtonSelectedBorderColor() -> "Grey500"
            color == MaterialTheme.colorScheme.DarkButtonTextColor() -> "Grey25"
            color == MaterialTheme.colorScheme.DarkButtonBG() -> "Grey500"
            color == MaterialTheme.colorScheme.SnackBarBgGreen() -> "Grey500"
            color == MaterialTheme.colorScheme.SnackBarBgYellow() -> "Grey500"
            color == MaterialTheme.colorScheme.NewsTabBackground() -> "Grey600"
            color == MaterialTheme.colorScheme.NewsTabBackgroundSelected() -> "FinBlue700"
            color == MaterialTheme.colorScheme.NewsTabContentColorSelected() -> "White100"
            color == MaterialTheme.colorScheme.ErrorContentColor() -> "Red350"
            color == MaterialTheme.colorScheme.CardTitle() -> "Grey100"
            color == MaterialTheme.colorScheme.Date() -> "Grey100"
            color == MaterialTheme.colorScheme.UnselectedBottomBarTitle() -> "Grey400"
            color == MaterialTheme.colorScheme.TopBarTitle() -> "White100"
            color == MaterialTheme.colorScheme.TopBarIcon() -> "White100"
            color == MaterialTheme.colorScheme.ButtonBackgroundRedWhite() -> "White100"
            color == MaterialTheme.colorScheme.SelectedMultiToggleTextColor() -> "Black100"
            color == MaterialTheme.colorScheme.UnselectedMultiToggleTextColor() -> "Grey100"
            color == MaterialTheme.colorScheme.SelectedSectionUnderlineColor() -> "White100"
            color == MaterialTheme.colorScheme.FavouriteWatchlist() -> "Red350"
            color == MaterialTheme.colorScheme.WhiteColor() -> "White100"
            color == MaterialTheme.colorScheme.AntiPrimary() -> "Grey600"
            color == MaterialTheme.colorScheme.RedTopAppBarContainer() -> "Grey800"
            color == MaterialTheme.colorScheme.RedTopAppBarContent() -> "White100"
            color == MaterialTheme.colorScheme.DarkGreyCardBG() -> "Grey700"
            color == MaterialTheme.colorScheme.TopicLabelTextColor() -> "White100"
            color == MaterialTheme.colorScheme.SectionHeadingTip() -> "Grey600"
            color == MaterialTheme.colorScheme.ContainerColor() -> "White100"
            color == MaterialTheme.colorScheme.RelatedArticleContainerColor() -> "White100"
            // This label and the next also depend on the alternateColors local, so identical
            // colors can report different names on different screens.
            color == MaterialTheme.colorScheme.ContentLabelBG() ->
                if (AppCompositionLocals.alternateColors.current) "Grey600" else "Grey700"
            color == MaterialTheme.colorScheme.MediaLabelBG() ->
                if (AppCompositionLocals.alternateColors.current) "Grey600" else "White100"
            color == MaterialTheme.colorScheme.BasicPlayerPlayPauseBackgroundColor() -> "Grey300"
            color == MaterialTheme.colorScheme.ArticleAudioWidgetBorder() -> "Grey300"
            color == MaterialTheme.colorScheme.ArticleAudioWidgetContent() -> "Grey100"
            else -> ""
        }
    } else {
        when {
            color == MaterialTheme.colorScheme.Red100() -> "Red100"
            color == MaterialTheme.colorScheme.Red200() -> "Red200"
            color == MaterialTheme.colorScheme.Red300() -> "Red300"
            color == MaterialTheme.colorScheme.Red350() -> "Red350"
            color == MaterialTheme.colorScheme.Red400() -> "Red400"
            color == MaterialTheme.colorScheme.Red500Red350() -> "Red500"
            color == MaterialTheme.colorScheme.Red500() -> "Red500"
            color == MaterialTheme.colorScheme.Red600() -> "Red600"
            color == MaterialTheme.colorScheme.Red700() -> "Red700"
            color == MaterialTheme.colorScheme.Red800() -> "Red800"
            color == MaterialTheme.colorScheme.White100() -> "White100"
            color == MaterialTheme.colorScheme.Black100() -> "Black100"
            color == MaterialTheme.colorScheme.Black800Alpha80() -> "Black100_80"
            color == MaterialTheme.colorScheme.Grey50() -> "Grey50"
            color == MaterialTheme.colorScheme.Grey100() -> "Grey100"
            color == MaterialTheme.colorScheme.Grey200() -> "Grey200"
            color == MaterialTheme.colorScheme.Grey300() -> "Grey300"
            color == MaterialTheme.colorScheme.Grey400() -> "Grey400"
            color == MaterialTheme.colorScheme.Grey500() -> "Grey500"
            color == MaterialTheme.colorScheme.Grey600() -> "Grey600"
            color == MaterialTheme.colorScheme.Grey700() -> "Grey700"
            color == MaterialTheme.colorScheme.Grey800() -> "Grey800"
            color == MaterialTheme.colorScheme.Grey800Alpha80() -> "Grey800_80"
            color == MaterialTheme.colorScheme.FinBlue100() -> "FinBlue100"
            color == MaterialTheme.colorScheme.FinBlue200() -> "FinBlue200"
            color == MaterialTheme.colorScheme.FinBlue300() -> "FinBlue300"
            color == MaterialTheme.colorScheme.FinBlue400() -> "FinBlue400"
            color == MaterialTheme.colorScheme.FinBlue500() -> "FinBlue500"
            color == MaterialTheme.colorScheme.FinBlue600() -> "FinBlue600"
            color == MaterialTheme.colorScheme.FinBlue700() -> "FinBlue700"
            color == MaterialTheme.colorScheme.FinBlue800() -> "FinBlue800"
            color == MaterialTheme.colorScheme.Green100() -> "Green100"
            color == MaterialTheme.colorScheme.Green600() -> "Green600"
            color == MaterialTheme.colorScheme.Yellow300() -> "Yellow300"
            color == MaterialTheme.colorScheme.CardBackground() -> "White100"
            color == MaterialTheme.colorScheme.PuzzleCardBackground() -> "White100"
            color == MaterialTheme.colorScheme.BottomSheetDragHandle() -> "Grey500"
            color == MaterialTheme.colorScheme.CardDivider() -> "Grey200"
            color == MaterialTheme.colorScheme.BlackAlt() -> "Grey800"
            color == MaterialTheme.colorScheme.ScreenBackground() -> "White100"
            color == MaterialTheme.colorScheme.StockDurationSelected() -> "FinBlue700"
            color == MaterialTheme.colorScheme.StockDurationUnselected() -> "FinBlue100"
            color == MaterialTheme.colorScheme.StockTickerPriceUp() -> "0xFF3D9F3D"
            color == MaterialTheme.colorScheme.StockTickerPriceDown() -> "0xFFF06868"
            color == MaterialTheme.colorScheme.WatchlistPriceUp() -> "Green600"
            color == MaterialTheme.colorScheme.WatchlistPriceDown() -> "Red500"
            color == MaterialTheme.colorScheme.LightButtonSelectedBG() -> "Grey300"
            color == MaterialTheme.colorScheme.LightButtonSelectedBorderColor() -> "Grey300"
            color == MaterialTheme.colorScheme.DarkButtonTextColor() -> "White100"
            color == MaterialTheme.colorScheme.DarkButtonBG() -> "Grey800"
            color == MaterialTheme.colorScheme.SnackBarBgGreen() -> "Green100"
            color == MaterialTheme.colorScheme.SnackBarBgYellow() -> "Yellow300"
            color == MaterialTheme.colorScheme.NewsTabBackground() -> "FinBlue200"
            color == MaterialTheme.colorScheme.NewsTabBackgroundSelected() -> "FinBlue700"
            color == MaterialTheme.colorScheme.NewsTabContentColorSelected() -> "White100"
            color == MaterialTheme.colorScheme.ErrorContentColor() -> "Red500"
            color == MaterialTheme.colorScheme.CardTitle() -> "Red500"
            color == MaterialTheme.colorScheme.Date() -> "Grey500"
            color == MaterialTheme.colorScheme.UnselectedBottomBarTitle() -> "Grey600"
            color == MaterialTheme.colorScheme.TopBarTitle() -> "Grey500"
            color == MaterialTheme.colorScheme.TopBarIcon() -> "Grey500"
            color == MaterialTheme.colorScheme.ButtonBackgroundRedWhite() -> "Red500"
            color == MaterialTheme.colorScheme.SelectedMultiToggleTextColor() -> "White100"
            color == MaterialTheme.colorScheme.UnselectedMultiToggleTextColor() -> "Grey500"
            color == MaterialTheme.colorScheme.SelectedSectionUnderlineColor() -> "Red500"
            color == MaterialTheme.colorScheme.FavouriteWatchlist() -> "Red500"
            color == MaterialTheme.colorScheme.WhiteColor() -> "White100"
            color == MaterialTheme.colorScheme.AntiPrimary() -> "Black100"
            color == MaterialTheme.colorScheme.RedTopAppBarContainer() -> "Red500"
            color == MaterialTheme.colorScheme.RedTopAppBarContent() -> "White100"
            color == MaterialTheme.colorScheme.DarkGreyCardBG() -> "Grey800"
            color == MaterialTheme.colorScheme.TopicLabelTextColor() -> "Grey800"
            color == MaterialTheme.colorScheme.SectionHeadingTip() -> "Grey100"
            color == MaterialTheme.colorScheme.ContainerColor() -> "Grey500"
            color == MaterialTheme.colorScheme.RelatedArticleContainerColor() -> "Red500"
            // Same alternateColors switch as the dark table, but with light-mode names.
            color == MaterialTheme.colorScheme.ContentLabelBG() ->
                if (AppCompositionLocals.alternateColors.current) "Grey700" else "Grey100"
            color == MaterialTheme.colorScheme.MediaLabelBG() ->
                if (AppCompositionLocals.alternateColors.current) "Grey800" else "White100"
            // In light mode this role reports "Transparent" rather than a palette name.
            color == MaterialTheme.colorScheme.BasicPlayerPlayPauseBackgroundColor() -> "Transparent"
            color == MaterialTheme.colorScheme.ArticleAudioWidgetBorder() -> "Grey400"
            color == MaterialTheme.colorScheme.ArticleAudioWidgetContent() -> "Grey500"
            else -> ""
        }
    }
}
