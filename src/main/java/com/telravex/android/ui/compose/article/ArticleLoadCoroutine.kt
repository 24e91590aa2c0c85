/*
 * Suspends until the given loader's load call returns.
 */
package com.telravex.android.ui.compose.article

import loader.SuspendingLoader

suspend fun ArticleLoadCoroutine(loader: SuspendingLoader) {
    loader.load()
}
