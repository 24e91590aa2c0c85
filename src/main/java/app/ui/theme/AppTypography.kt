/*
 * Defines the app's text styling for Jetpack Compose. Two font families map each weight and italic
 * pairing to a font resource, and a Material 3 Typography fills five medium slots. A set of
 * extension functions each return a ready-made TextStyle, built from one of four private base
 * styles that fix a family and weight; each function copies its base style and sets only font size
 * and line height. The functions declare a Typography receiver but never read it, so calling them
 * on MaterialTheme's typography or any other instance always yields the same style.
 */
package app.ui.theme

import com.telravex.headliner.R
import androidx.compose.material3.Typography
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

/**
 * Compose picks the Font whose weight and style match the request, so Light and Medium both
 * resolve to the regular file here and have no separate face. Italic faces exist only at Normal
 * and Bold.
 */
val googleSansFamily =
    FontFamily(
        Font(resId = R.font.gmsans_web_regular, weight = FontWeight.Light),
        Font(resId = R.font.gmsans_web_regular, weight = FontWeight.Normal),
        Font(
            resId = R.font.gmsans_web_italic,
            weight = FontWeight.Normal,
            style = FontStyle.Italic
        ),
        Font(resId = R.font.gmsans_web_regular, weight = FontWeight.Medium),
        Font(resId = R.font.gmsans_web_bold, weight = FontWeight.Bold),
        Font(
            resId = R.font.gmsans_web_bold_italic,
            weight = FontWeight.Bold,
            style = FontStyle.Italic
        ),
    )

/**
 * Unlike the Google Sans family, this one has a medium italic face, so Medium with
 * FontStyle.Italic gets its own file. Light is served by the regular file.
 */
val prattNovaFamily =
    FontFamily(
        Font(resId = R.font.pratt_nova_regular, weight = FontWeight.Light),
        Font(resId = R.font.pratt_nova_regular, weight = FontWeight.Normal),
        Font(
            resId = R.font.pratt_nova_italic,
            weight = FontWeight.Normal,
            style = FontStyle.Italic
        ),
        Font(
            resId = R.font.pratt_nova_medium_italic,
            weight = FontWeight.Medium,
            style = FontStyle.Italic
        ),
        Font(resId = R.font.pratt_nova_medium, weight = FontWeight.Medium),
        Font(resId = R.font.pratt_nova_regular, weight = FontWeight.Medium),
        Font(resId = R.font.pratt_nova_bold, weight = FontWeight.Bold),
        Font(
            resId = R.font.pratt_nova_bold_italic,
            weight = FontWeight.Bold,
            style = FontStyle.Italic
        ),
    )

/**
 * Only the five medium slots are overridden; every other Typography slot keeps the Material 3
 * default. The values come from AppTextStyles, not from the extension functions in this file.
 */
val defaultTypography =
    Typography(
        displayMedium = AppTextStyles.displayMedium,
        headlineMedium = AppTextStyles.headlineMedium,
        titleMedium = AppTextStyles.titleMedium,
        bodyMedium = AppTextStyles.bodyMedium,
        labelMedium = AppTextStyles.labelMedium,
    )

/**
 * Base for every prattNovaBold function; those functions differ from the medium and regular groups
 * only through this weight, which selects the bold file from prattNovaFamily.
 */
private val prattNovaBoldStyle =
    TextStyle(
        fontFamily = prattNovaFamily,
        fontWeight = FontWeight.Bold,
    )

private val prattNovaMediumStyle =
    TextStyle(
        fontFamily = prattNovaFamily,
        fontWeight = FontWeight.Medium,
    )

private val prattNovaRegularStyle =
    TextStyle(
        fontFamily = prattNovaFamily,
        fontWeight = FontWeight.Normal,
    )

/**
 * Builds its own two-font family instead of reusing googleSansFamily, so edits to that family do
 * not change bold Google Sans text. Any weight requested through this style can only land on a
 * bold file.
 */
private val googleSansBoldStyle =
    TextStyle(
        fontFamily =
            FontFamily(
                Font(resId = R.font.gmsans_web_bold, weight = FontWeight.Bold),
                Font(
                    resId = R.font.gmsans_web_bold_italic,
                    weight = FontWeight.Bold,
                    style = FontStyle.Italic,
                ),
            ),
        fontWeight = FontWeight.Bold,
    )

/**
 * Likewise holds only the regular and italic files, so a bold weight set on a copy of this style
 * has no bold file in this family to select.
 */
private val googleSansRegularStyle =
    TextStyle(
        fontFamily =
            FontFamily(
                Font(resId = R.font.gmsans_web_regular, weight = FontWeight.Normal),
                Font(
                    resId = R.font.gmsans_web_italic,
                    weight = FontWeight.Normal,
                    style = FontStyle.Italic,
                ),
            ),
        fontWeight = FontWeight.Normal,
    )

/**
 * A single label font with no italic face, shared by the label styles at every size.
 */
private val googleSansLabelStyle =
    TextStyle(
        fontFamily =
            FontFamily(
                Font(resId = R.font.gmsans_web_label, weight = FontWeight.Normal),
            ),
        fontWeight = FontWeight.Normal,
    )

// Pratt Nova Medium

fun Typography.prattNovaMediumHeadlineLarge() =
    prattNovaMediumStyle.copy(
        fontSize = 36.sp,
        lineHeight = 42.sp,
    )

/**
 * Same 32sp size as prattNovaRegularHeadlineMedium but with a 38sp line height instead of 40sp, so
 * the medium variant sets headlines tighter.
 */
fun Typography.prattNovaMediumHeadlineMedium() =
    prattNovaMediumStyle.copy(
        fontSize = 32.sp,
        lineHeight = 38.sp,
    )

fun Typography.prattNovaMediumHeadlineSmall() =
    prattNovaMediumStyle.copy(
        fontSize = 24.sp,
        lineHeight = 30.sp,
    )

fun Typography.prattNovaMediumTitleLarge() =
    prattNovaMediumStyle.copy(
        fontSize = 22.sp,
        lineHeight = 28.sp,
    )

fun Typography.prattNovaMediumTitleMedium() =
    prattNovaMediumStyle.copy(
        fontSize = 18.sp,
        lineHeight = 24.sp,
    )

fun Typography.prattNovaMediumTitleSmall() =
    prattNovaMediumStyle.copy(
        fontSize = 16.sp,
        lineHeight = 22.sp,
    )

// Pratt Nova Regular

fun Typography.prattNovaRegularDisplayLarge() =
    prattNovaRegularStyle.copy(
        fontSize = 57.sp,
        lineHeight = 64.sp,
    )

fun Typography.prattNovaRegularDisplayMedium() =
    prattNovaRegularStyle.copy(
        fontSize = 48.sp,
        lineHeight = 56.sp,
    )

fun Typography.prattNovaRegularDisplaySmall() =
    prattNovaRegularStyle.copy(
        fontSize = 40.sp,
        lineHeight = 48.sp,
    )

fun Typography.prattNovaRegularHeadlineMedium() =
    prattNovaRegularStyle.copy(
        fontSize = 32.sp,
        lineHeight = 40.sp,
    )

fun Typography.prattNovaRegularHeadlineSmall() =
    prattNovaRegularStyle.copy(
        fontSize = 24.sp,
        lineHeight = 30.sp,
    )

fun Typography.prattNovaRegularTitleLarge() =
    prattNovaRegularStyle.copy(
        fontSize = 20.sp,
        lineHeight = 28.sp,
    )

/**
 * Same 20sp size as prattNovaRegularTitleLarge. The two differ only in line height, 26sp here
 * against 28sp, so switching between them changes spacing, not glyph size.
 */
fun Typography.prattNovaRegularTitleMedium() =
    prattNovaRegularStyle.copy(
        fontSize = 20.sp,
        lineHeight = 26.sp,
    )

fun Typography.prattNovaRegularBodyLarge() =
    prattNovaRegularStyle.copy(
        fontSize = 18.sp,
        lineHeight = 24.sp,
    )

fun Typography.prattNovaRegularBodyMedium() =
    prattNovaRegularStyle.copy(
        fontSize = 16.sp,
        lineHeight = 22.sp,
    )

// Google Sans Bold

fun Typography.googleSansBoldHeadlineLarge() =
    googleSansBoldStyle.copy(
        fontSize = 32.sp,
        lineHeight = 40.sp,
    )

fun Typography.googleSansBoldHeadlineMedium() =
    googleSansBoldStyle.copy(
        fontSize = 28.sp,
        lineHeight = 36.sp,
    )

fun Typography.googleSansBoldHeadlineSmall() =
    googleSansBoldStyle.copy(
        fontSize = 24.sp,
        lineHeight = 30.sp,
    )

fun Typography.googleSansBoldTitleLarge() =
    googleSansBoldStyle.copy(
        fontSize = 20.sp,
        lineHeight = 28.sp,
    )

fun Typography.googleSansBoldTitleMedium() =
    googleSansBoldStyle.copy(
        fontSize = 18.sp,
        lineHeight = 24.sp,
    )

fun Typography.googleSansBoldTitleSmall() =
    googleSansBoldStyle.copy(
        fontSize = 16.sp,
        lineHeight = 20.sp,
    )

// Google Sans Regular

fun Typography.googleSansRegularHeadlineSmall() =
    googleSansRegularStyle.copy(
        fontSize = 24.sp,
        lineHeight = 32.sp,
    )

fun Typography.googleSansRegularTitleLarge() =
    googleSansRegularStyle.copy(
        fontSize = 20.sp,
        lineHeight = 28.sp,
    )

fun Typography.googleSansRegularTitleMedium() =
    googleSansRegularStyle.copy(
        fontSize = 18.sp,
        lineHeight = 24.sp,
    )

fun Typography.googleSansRegularTitleSmall() =
    googleSansRegularStyle.copy(
        fontSize = 16.sp,
        lineHeight = 24.sp,
    )

/**
 * Line height equals font size (14sp on 14sp), so wrapped lines get no added leading.
 * googleSansRegularBodyMedium keeps the same size but adds 6sp.
 */
fun Typography.googleSansRegularBodySmall() =
    googleSansRegularStyle.copy(
        fontSize = 14.sp,
        lineHeight = 14.sp,
    )

fun Typography.googleSansRegularBodyMedium() =
    googleSansRegularStyle.copy(
        fontSize = 14.sp,
        lineHeight = 20.sp,
    )

// Google Sans Label

fun Typography.googleSansLabelLarge() =
    googleSansLabelStyle.copy(
        fontSize = 18.sp,
        lineHeight = 18.sp,
    )

/**
 * All three label styles set line height equal to font size (18 on 18, 16 on 16, 14 on 14), so a
 * single line of text gets a box exactly as tall as its font size.
 */
fun Typography.googleSansLabelMedium() =
    googleSansLabelStyle.copy(
        fontSize = 16.sp,
        lineHeight = 16.sp,
    )

fun Typography.googleSansLabelSmall() =
    googleSansLabelStyle.copy(
        fontSize = 14.sp,
        lineHeight = 14.sp,
    )

// Additional Pratt Nova styles
fun Typography.prattNovaBoldDisplayLarge() =
    prattNovaBoldStyle.copy(
        fontSize = 88.sp,
        lineHeight = 96.sp,
    )

/**
 * copy returns a new TextStyle, so each call leaves prattNovaBoldStyle untouched. Here 20sp text
 * on a 30sp line gives 10sp of leading, a ratio of 1.5.
 */
fun Typography.prattNovaBoldBodyLarge() =
    prattNovaBoldStyle.copy(
        fontSize = 20.sp,
        lineHeight = 30.sp,
    )

/**
 * Same size and line height as prattNovaMediumHeadlineLarge (36sp on 42sp); only the weight taken
 * from prattNovaBoldStyle differs.
 */
fun Typography.prattNovaBoldHeadlineLarge() =
    prattNovaBoldStyle.copy(
        fontSize = 36.sp,
        lineHeight = 42.sp,
    )

fun Typography.prattNovaBoldHeadlineMedium() =
    prattNovaBoldStyle.copy(
        fontSize = 32.sp,
        lineHeight = 38.sp,
    )

fun Typography.prattNovaBoldDisplayMedium() =
    prattNovaBoldStyle.copy(
        fontSize = 48.sp,
        lineHeight = 56.sp,
    )

/**
 * Display small in both medium and bold uses a 46sp line height, while
 * prattNovaRegularDisplaySmall uses 48sp at the same 40sp size.
 */
fun Typography.prattNovaMediumDisplaySmall() =
    prattNovaMediumStyle.copy(
        fontSize = 40.sp,
        lineHeight = 46.sp,
    )

fun Typography.prattNovaBoldDisplaySmall() =
    prattNovaBoldStyle.copy(
        fontSize = 40.sp,
        lineHeight = 46.sp,
    )

/**
 * Matches prattNovaBoldDisplayLarge at 88sp on 96sp. The regular display large is smaller, at 57sp
 * on 64sp.
 */
fun Typography.prattNovaMediumDisplayLarge() =
    prattNovaMediumStyle.copy(
        fontSize = 88.sp,
        lineHeight = 96.sp,
    )

fun Typography.prattNovaBoldHeadlineSmall() =
    prattNovaBoldStyle.copy(
        fontSize = 24.sp,
        lineHeight = 30.sp,
    )

fun Typography.prattNovaBoldTitleSmall() =
    prattNovaBoldStyle.copy(
        fontSize = 16.sp,
        lineHeight = 22.sp,
    )

fun Typography.prattNovaMediumDisplayMedium() =
    prattNovaMediumStyle.copy(
        fontSize = 48.sp,
        lineHeight = 56.sp,
    )

fun Typography.prattNovaBoldTitleLarge() =
    prattNovaBoldStyle.copy(
        fontSize = 22.sp,
        lineHeight = 28.sp,
    )

/**
 * Mirrors prattNovaMediumTitleMedium's 18sp on 24sp, and the Google Sans bold and regular title
 * medium styles use the same pair.
 */
fun Typography.prattNovaBoldTitleMedium() =
    prattNovaBoldStyle.copy(
        fontSize = 18.sp,
        lineHeight = 24.sp,
    )
