/*
 * Exposes AppCompositionLocals.isTablet to util code as LocalIsTablet.
 */
package util

import app.article.mapper.AppCompositionLocals

val LocalIsTablet = AppCompositionLocals.isTablet
