/*
 * Runs the care-service flow for LoadCareServiceActivity. A logged-in user has the thread id
 * fetched straight away, while others are first sent to authentication, and a failed login
 * finishes the flow. Results travel on two streams, one for navigation commands and one for
 * repository errors.
 */
package kz.albevo.message.conversation.presentation

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kz.albevo.archextension.TorvilioMutableLiveData
import kz.albevo.message.common.domain.MessageConfigProvider
import kz.albevo.message.conversation.presentation.LoadCareServiceNavigation.Finish
import kz.albevo.message.conversation.presentation.LoadCareServiceNavigation.OpenAuth
import kz.albevo.message.conversation.presentation.LoadCareServiceNavigation.OpenConversations
import kz.albevo.message.domain.ThreadRepository
import kz.albevo.message.extension.isLoggedIn
import kz.albevo.network.model.Auth
import kz.albevo.sdk.util.model.Response

internal class LoadCareServiceViewModel(
    private val threadRepository: ThreadRepository,
    private val auth: Auth,
    private val messageConfigProvider: MessageConfigProvider
) : ViewModel() {

    /**
     * Both streams are backing fields exposed read-only below, so only this view model sets their
     * values.
     */
    private val navigationMutableLiveData: MutableLiveData<LoadCareServiceNavigation> = TorvilioMutableLiveData()
    private val errorMutableLiveData: MutableLiveData<Exception> = TorvilioMutableLiveData()

    val navigationLiveData: LiveData<LoadCareServiceNavigation>
        get() = navigationMutableLiveData

    val errorLiveData: LiveData<Exception>
        get() = errorMutableLiveData

    fun onCreate() {
        if (auth.isLoggedIn()) {
            getCareServiceThreadId()
        } else {
            val shouldSkipSetupPasswordScreen = messageConfigProvider.shouldSkipSetupPasswordScreen()
            // Set synchronously, since onCreate is called from the activity's onCreate on the main
            // thread.
            navigationMutableLiveData.value = OpenAuth(shouldSkipSetupPasswordScreen)
        }
    }

    fun onAuthSuccess() {
        getCareServiceThreadId()
    }

    fun onAuthFailed() {
        navigationMutableLiveData.value = Finish
    }

    private fun getCareServiceThreadId() {
        // The repository call runs on the IO dispatcher, so results are delivered with postValue,
        // which hands them over to the main thread.
        viewModelScope.launch(Dispatchers.IO) {
            val response = threadRepository.getCareServiceThreadId()

            // A response that is neither Success nor Error posts nothing to either stream.
            if (response is Response.Success) {
                navigationMutableLiveData.postValue(OpenConversations(response.result))
            } else if (response is Response.Error) {
                errorMutableLiveData.postValue(response.error)
            }
        }
    }
}
