package app.article6

import androidx.lifecycle.ViewModel
import app.environment.ManagerInterface
import article.FileRetrieverInterface

class BaseUrlViewModel(
    private val environmentManager: ManagerInterface,
    private val useCase: FileRetrieverInterface,
) : ViewModel() {

    /**
     * Returns the environment's base URL as given, without parsing.
     */
    fun getBaseUrl() = environmentManager.getBaseUrl()
}
