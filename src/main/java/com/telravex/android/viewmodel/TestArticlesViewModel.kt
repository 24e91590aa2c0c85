/*
 * Exposes the current environment name for a test screen, reading it from EnvironmentManager on
 * each call.
 */
package com.telravex.android.viewmodel

import androidx.lifecycle.ViewModel
import articles.ArticlesUseCase
import environment.EnvironmentManager

class TestArticlesViewModel(
    private val environmentManager: EnvironmentManager,
    private val useCase: ArticlesUseCase
) : ViewModel() {

    fun getEnvironmentName(): String {
        return environmentManager.currentEnvironmentName()
    }
}
