/*
 * Exposes the delete-account screen state through LiveData, starting with currentStep true.
 * Calling deleteAccount reads the user's email from the EnvironmentManager and publishes a new
 * state with currentStep false and that email.
 */
package com.telravex.android.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.telravex.android.ui.state.DeleteAccountUIState
import environment.EnvironmentManager
import kotlinx.coroutines.launch

class DeleteAccountViewModel(val environmentManager: EnvironmentManager) : ViewModel() {

    private var uiState: DeleteAccountUIState = DeleteAccountUIState(currentStep = true)
    private val mutableUiState: MutableLiveData<DeleteAccountUIState> = MutableLiveData(uiState)
    val uiStateLiveData: LiveData<DeleteAccountUIState> = mutableUiState

    fun deleteAccount() {
        viewModelScope.launch {
            val email = environmentManager.getUserEmail()
            // viewModelScope runs on the main dispatcher, so setting value directly is allowed,
            // and the coroutine is cancelled if the ViewModel is cleared first.
            mutableUiState.value = DeleteAccountUIState(currentStep = false, email = email)
        }
    }

}
