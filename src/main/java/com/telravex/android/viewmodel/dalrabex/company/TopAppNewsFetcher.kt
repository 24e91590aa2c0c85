/*
 * Fetches the top company news story for one symbol through the view model's newsUseCase and
 * returns the Result untyped; LoadNewsCoroutine2 casts its success value to a single ArticleModel.
 */
package com.telravex.android.viewmodel.dalrabex.company

import com.telravex.android.domain.model.Result

class TopAppNewsFetcher(
    private val viewModel: CompanyPageViewModel,
    private val symbol: String
) {
    suspend fun fetch() : Result<*> {
       return viewModel.newsUseCase.getTopAppCompanyNews(symbol)
    }
}
