/*
 * Shows or hides an update notice when its screen is created, publishing the result as
 * UpdateAppStatus through updateAppStatusLiveData. Control runs from onScreenCreated to
 * loadStartMessage, then to a repository fetch on ioContext, and for a successful response back to
 * uiContext, where Emergency or Error is posted. isCriticalMessage is shared state: it starts from
 * the constructor and is rewritten by each loaded message.
 */
package kz.albevo.updatenotifier.presentation

import androidx.lifecycle.LiveData
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kz.albevo.archextension.TorvilioMutableLiveData
import kz.albevo.sdk.util.model.Response
import kz.albevo.updatenotifier.CoroutineViewModel
import kz.albevo.updatenotifier.domain.ShowUpdateAppMessage
import kz.albevo.updatenotifier.domain.UpdateAppRepository
import kz.albevo.updatenotifier.domain.UpdateMessage

class UpdateAppViewModel(
    private val updateAppRepository: UpdateAppRepository,
    private val showUpdateAppMessage: ShowUpdateAppMessage,
    private var isCriticalMessage: Boolean = true,
    private val ioContext: CoroutineContext = Dispatchers.IO,
    uiContext: CoroutineContext = Dispatchers.Main
) : CoroutineViewModel(uiContext) {
    private val statusLiveData = TorvilioMutableLiveData<UpdateAppStatus>()
    val updateAppStatusLiveData: LiveData<UpdateAppStatus> = statusLiveData

    /**
     * Reads shouldShow on every access, so it reflects the current state of showUpdateAppMessage
     * rather than a value cached here.
     */
    val updateMessageDialogStatus: Boolean
        get() = showUpdateAppMessage.shouldShow

    fun onScreenCreated() {
        loadStartMessage()
    }

    private fun loadStartMessage() {
        // Since a loaded non-emergency message sets this flag to false, a later onScreenCreated
        // posts Hide without fetching again.
        if (!isCriticalMessage) {
            hideNonCriticalMessage()
            return
        }

        if (!showUpdateAppMessage.shouldShow) return

        // An Error response is ignored, so no status is posted and observers keep their previous
        // value.
        launch(ioContext) {
            val response = updateAppRepository.getUpdateAppMessage()
            if (response is Response.Success) {
                handleLoadedUpdateMessageResponse(response.result)
            }
        }
    }

    private fun hideNonCriticalMessage() {
        statusLiveData.value = UpdateAppStatus.Hide
    }

    /**
     * Switches back to uiContext so that statusLiveData is only set from there, never from
     * ioContext.
     */
    private suspend fun handleLoadedUpdateMessageResponse(updateMessage: UpdateMessage) = withContext(uiContext) {
        if (!updateMessage.isMessageAvailable()) return@withContext

        isCriticalMessage = updateMessage.isEmergency()
        if (isCriticalMessage) {
            statusLiveData.value = UpdateAppStatus.Emergency
        } else {
            statusLiveData.value = UpdateAppStatus.Error
        }
    }

}
