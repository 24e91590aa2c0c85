/*
 * Gives AppCompositionLocals.LocalNavController a second name in this package.
 */
package app.util

import app.article.mapper.AppCompositionLocals

val LocalNavHostController = AppCompositionLocals.LocalNavController
