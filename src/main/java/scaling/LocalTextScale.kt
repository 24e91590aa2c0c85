/*
 * Re-exports the app's font-scale composition local under a shorter name.
 */
package scaling

import app.article.mapper.AppCompositionLocals

val LocalTextScale = AppCompositionLocals.fontScale
