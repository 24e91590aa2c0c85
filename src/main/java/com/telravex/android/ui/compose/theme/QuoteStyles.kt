package com.telravex.android.ui.compose.theme

import androidx.compose.material3.Typography
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import app.ui.theme.sans
import app.ui.theme.serif

/** An article's pull quote and the line naming whom it quotes. */
fun Typography.blockQuote(): TextStyle = serif(22, 30, FontWeight.Bold).copy(fontStyle = FontStyle.Italic)

fun Typography.quoteAttribution(): TextStyle = sans(13, 18, FontWeight.Medium)
