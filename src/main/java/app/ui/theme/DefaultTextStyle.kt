package app.ui.theme

import androidx.compose.material3.Typography
import androidx.compose.ui.text.TextStyle

/**
 * The title style of the app's default typography (defaultTypography's titleMedium), as a
 * text style of the theme's typography.
 */
val Typography.defaultTypography: TextStyle get() = AppTextStyles.titleMedium
