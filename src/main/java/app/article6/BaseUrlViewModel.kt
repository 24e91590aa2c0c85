/*
 * Exposes the base URL read from the settings object passed in at construction.
 */
package app.article6

import androidx.lifecycle.ViewModel
import app.environment.AppSettings
import article.ArticleFetcher

class BaseUrlViewModel(
    private val environmentManager: AppSettings,
    private val useCase: ArticleFetcher,
) : ViewModel() {

    fun getBaseUrl() = environmentManager.getBaseUrl()
}
