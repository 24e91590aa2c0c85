package com.telravex.android.ui.compose.preferences

import app.article.mapper.AppCompositionLocals

val LocalFontSizeMultiplier = AppCompositionLocals.fontScale
