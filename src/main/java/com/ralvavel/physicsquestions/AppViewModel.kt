/*
 * Exposes repository state to the UI as LiveData and forwards the drive action to the repository
 * on the view-model coroutine scope. The gas tank level flow backs both the remaining count and
 * the can-drive flag. The nested factory is needed because the view model takes the repository as
 * a constructor argument.
 */
package com.ralvavel.physicsquestions

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.asLiveData
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.launch

class AppViewModel (private val pqr: PhysicsQuestionsRepository): ViewModel() {

    fun drive() {
      viewModelScope.launch {
        pqr.drive()
      }
    }
  
    fun canDrive(): LiveData<Boolean> {
        // True only when the level is above zero, e.g. 3 gives true and 0 gives false.
        return getGasUnitsRemaining().map {
            int -> int > 0
        }
    }
  
    fun isPremium(): LiveData<Boolean> {
      return pqr.isPurchased("premium").asLiveData()
    }
  
    fun getGasUnitsRemaining(): LiveData<Int> {
        // Each call builds a new shared flow that starts collecting on its first subscriber and
        // stays active until viewModelScope is cancelled; replay 0 keeps no past value for late
        // subscribers.
        return pqr.gasTankLevel().shareIn(
                viewModelScope,
                SharingStarted.Lazily,
                replay = 0).asLiveData()
    }
  
    class AppViewModelFactory constructor(private val physicsQuestionsRepository: PhysicsQuestionsRepository): ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // Passes when the requested class is AppViewModel or one of its supertypes.
            if (modelClass.isAssignableFrom(AppViewModel::class.java)) {
                @Suppress("UNCHECKED_CAST")
                return AppViewModel(physicsQuestionsRepository) as T
            }
            throw IllegalArgumentException("Unknown ViewModel class")
        }
    }
  
    companion object {
        val TAG = AppViewModel::class.simpleName
    }
}
