package common

import app.article.mapper.AppCompositionLocals

val LocalIsTablet = AppCompositionLocals.isTablet
val LocalNavController = AppCompositionLocals.LocalNavController
