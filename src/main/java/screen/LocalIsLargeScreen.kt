package screen

import app.article.mapper.AppCompositionLocals

/** Whether the app runs on a large screen (a tablet); the players widen their margins there. */
val LocalIsLargeScreen = AppCompositionLocals.isTablet
