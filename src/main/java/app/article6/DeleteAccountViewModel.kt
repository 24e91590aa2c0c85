/*
 * Holds the delete-account screen state. It starts as loading, and showDeleteConfirmation fetches
 * the delete-account URL from AppSettings in a coroutine and then publishes a new non-loading
 * state through uiState.
 */
package app.article6

import app.environment.AppSettings
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.telravex.android.ui.state.DeleteAccountUIState
import kotlinx.coroutines.launch

class DeleteAccountViewModel(val environmentManager: AppSettings) :
    ViewModel() {

    /**
     * This is the initial value given to mutableState. showDeleteConfirmation never updates this
     * field, only the LiveData.
     */
    private var state = DeleteAccountUIState(isLoading = true)

    private val mutableState = MutableLiveData(state)
    val uiState: LiveData<DeleteAccountUIState> = mutableState

    fun showDeleteConfirmation() {
        viewModelScope.launch {
            val origin = environmentManager.getDeleteAccountUrl()
            // Builds a new state instead of copying, so only loading and the delete-account URL
            // are set.
            val newState = DeleteAccountUIState(isLoading = false, deleteAccountUrl = origin)
            mutableState.value = newState
        }
    }
}
