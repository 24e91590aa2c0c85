/*
 * Re-exports AppCompositionLocals.isTablet in this package as LocalIsTablet.
 */
package app.ui.locals

import app.article.mapper.AppCompositionLocals

val LocalIsTablet = AppCompositionLocals.isTablet
