/*
 * Backs the phone settings screen. It loads the verified phones, runs the confirm-then-delete flow
 * for one phone and turns failures into user-facing messages. Every coroutine is launched on this
 * scope and is a child of defaultJob, which onCleared cancels. The phone chosen for deletion is
 * held in the dialog LiveData between the click and the confirmation. Analytics events are sent on
 * ioContext, while state changes happen on uiContext.
 */
package kz.albevo.authentication.settings.phone

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import java.net.UnknownHostException

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import kz.albevo.authentication.R
import kz.albevo.authentication.analytics.PhoneSettingsAnalyticsFacade
import kz.albevo.authentication.domain.NetworkInfoProvider
import kz.albevo.authentication.domain.PhoneSettingsInteractor
import kz.albevo.authentication.domain.model.Phone
import kz.albevo.authentication.presentation.model.SingleLiveEvent
import kz.albevo.authentication.settings.phone.mapper.PresentationToPhoneMapper
import kz.albevo.authentication.settings.phone.model.PhoneSettingsNavigation
import kz.albevo.authentication.settings.phone.model.PresentationPhone
import kz.albevo.network.exception.AuthenticationException
import kz.albevo.network.exception.NoConnectionException
import kz.albevo.network.exception.ServerResponseException
import kz.albevo.sdk.util.Mapper
import kz.albevo.sdk.util.domain.global.application.ResourceManager

/**
 * The mapper and both coroutine contexts have defaults, so callers only have to pass the first
 * five dependencies.
 */
class PhoneSettingsViewModel(
    private val phoneSettingsInteractor: PhoneSettingsInteractor,
    private val resourceManager: ResourceManager,
    private val phoneToPresenterMapper: Mapper<Phone, PresentationPhone>,
    private val networkInfoProvider: NetworkInfoProvider,
    private val phoneSettingsAnalyticsFacade: PhoneSettingsAnalyticsFacade,
    private val presentationToPhoneMapper: Mapper<PresentationPhone, Phone> = PresentationToPhoneMapper(),
    private val uiContext: CoroutineContext = Dispatchers.Main,
    private val ioContext: CoroutineContext = Dispatchers.IO
) : ViewModel(), CoroutineScope {

    /**
     * This is the parent of every coroutine launched here, including those given an explicit
     * context, because launch adds its context to coroutineContext.
     */
    private val defaultJob = Job()
    private val _phoneLiveData = MutableLiveData<List<PresentationPhone>>()
    private val _progressLiveData = MutableLiveData<Boolean>()
    private val _messageLiveData = SingleLiveEvent<String>()
    /**
     * A non-null value is the phone awaiting confirmation. onDeleteConfirmed reads its delete
     * target from here, so the value must be set by onDeleteClicked first.
     */
    private val _deletePhoneDialogLiveData = MutableLiveData<PresentationPhone?>()
    private val _navigationLiveData = SingleLiveEvent<PhoneSettingsNavigation>()

    override val coroutineContext: CoroutineContext
        get() = uiContext + defaultJob

    override fun onCleared() {
        super.onCleared()
        defaultJob.cancel()
    }

    val phoneLiveData: LiveData<List<PresentationPhone>>
        get() = _phoneLiveData

    val progressLiveData: LiveData<Boolean>
        get() = _progressLiveData

    val messageLiveData: LiveData<String>
        get() = _messageLiveData

    val deletePhoneDialogLiveData: LiveData<PresentationPhone?>
        get() = _deletePhoneDialogLiveData

    val navigationLiveData: LiveData<PhoneSettingsNavigation>
        get() = _navigationLiveData


    /**
     * The connectivity check only posts a warning, and the phone list is still requested either
     * way.
     */
    fun onStart() {
        isConnected()
        requestVerifiedPhones()
    }

    fun onDeleteClicked(phone: PresentationPhone) {
        _deletePhoneDialogLiveData.value = phone
        launch(ioContext) {
            phoneSettingsAnalyticsFacade.sendDeleteClickedEvent()
        }
    }

    fun onDeleteConfirmed() {
        // Confirming with no pending phone, for example after the dialog was dismissed, returns
        // without deleting anything.
        val phone = _deletePhoneDialogLiveData.value ?: return
        launch(uiContext) {
            // Clears the pending phone and shows progress before the delete call moves to
            // ioContext.
            _deletePhoneDialogLiveData.value = null
            _progressLiveData.value = true
            val response = withContext(ioContext) {
                phoneSettingsInteractor.deletePhone(presentationToPhoneMapper.map(phone))
            }

            // The result and the exception are checked independently. A response carrying a list
            // replaces the displayed phones with that list, and one carrying an exception posts a
            // message.
            response.result?.let {
                onVerifiedPhonesReceived(it)
            }

            response.exception?.let {
                handleException(it)
            }
            _progressLiveData.value = false
            withContext(ioContext) {
                phoneSettingsAnalyticsFacade.sendDeleteConfirmedEvent()
            }
        }
    }

    fun onDeleteCanceled() {
        _deletePhoneDialogLiveData.value = null
        launch(ioContext) {
            phoneSettingsAnalyticsFacade.sendDeleteCanceledEvent()
        }
    }

    fun onDeleteDismissed() {
        _deletePhoneDialogLiveData.value = null
    }

    fun onHomeClicked() {
        _navigationLiveData.value = PhoneSettingsNavigation.Back
    }

    /**
     * Reloads the list so that a phone verified by SMS appears.
     */
    fun onSmsConfirmSuccess() {
        requestVerifiedPhones()
    }

    /**
     * A failure from getVerifiedPhones is handled like the other errors; progress is reset either
     * way.
     */
    private fun requestVerifiedPhones() = launch(uiContext) {
        _progressLiveData.value = true

        try {
            val verifiedPhones = withContext(ioContext) {
                phoneSettingsInteractor.getVerifiedPhones()
            }

            onVerifiedPhonesReceived(verifiedPhones)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            handleException(e)
        } finally {
            _progressLiveData.value = false
        }
    }

    /**
     * Only posts the no-connection message when offline. Nothing is returned and no request is
     * blocked.
     */
    private fun isConnected() {
        if (!networkInfoProvider.isConnected()) {
            _messageLiveData.value = resourceManager.getString(R.string.error_no_connection)
        }
    }

    private fun onVerifiedPhonesReceived(data: List<Phone>) {
        _phoneLiveData.value = data.map { phoneToPresenterMapper.map(it) }
    }

    /**
     * Exceptions of any other type post no message, so the user sees only the progress indicator
     * stop. For ServerResponseException the server's own text is shown unchanged.
     */
    private fun handleException(it: Exception) {
        when (it) {
            is NoConnectionException, is UnknownHostException -> {
                _messageLiveData.value = resourceManager.getString(R.string.error_no_connection)
            }
            is ServerResponseException -> {
                _messageLiveData.value = it.serverMessage
            }
            is AuthenticationException -> {
                _messageLiveData.value = resourceManager.getString(R.string.error_not_authorized)
            }
        }
    }
}
