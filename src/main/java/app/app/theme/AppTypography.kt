/*
 * Re-exposes one text style from AppTextStyles under this object's name.
 */
package app.app.theme

import app.ui.theme.AppTextStyles

object AppTypography {
    val subheadFontSpaced = AppTextStyles.subheadFontSpaced
}
