/*
 * Drives a screen that lists the user's verified phones. It loads them on `ioContext`, maps them
 * through the view-data factory, and exposes the list, toasts and a progress flag as LiveData for
 * the view. Tapping the main number opens a change-number dialog. Tapping any other number asks
 * for removal confirmation and parks that number in the `SavedStateHandle`; confirming hands it to
 * the remove use case, which reports back through the presenter callbacks. Both loading and
 * removal turn failures into user text through one shared exception mapping.
 */
package kz.albevo.phone_confirmation.presentation

import androidx.lifecycle.LiveData
import androidx.lifecycle.SavedStateHandle

import java.net.UnknownHostException

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import kz.albevo.archextension.TorvilioMutableLiveData
import kz.albevo.authentication.R as Rs
import kz.albevo.authentication.domain.NetworkInfoProvider
import kz.albevo.authentication.domain.PhoneSettingsInteractor
import kz.albevo.authentication.domain.model.Phone
import kz.albevo.authentication.settings.phone.model.PresentationPhone
import kz.albevo.authentication.settings.phonelist.domain.usecase.RemoveNumberPresenter
import kz.albevo.authentication.settings.phonelist.domain.usecase.RemoveNumberUseCase
import kz.albevo.network.exception.AuthenticationException
import kz.albevo.network.exception.NoConnectionException
import kz.albevo.network.exception.ServerResponseException
import kz.albevo.phone_confirmation.R
import kz.albevo.phone_confirmation.domain.model.PhoneConfirmationConfig
import kz.albevo.phone_confirmation.presentation.adapter.ConfirmedPhonesAdapterCallback
import kz.albevo.phone_confirmation.presentation.model.ConfirmedPhonesViewData
import kz.albevo.phone_confirmation.presentation.model.PhoneConfirmationType
import kz.albevo.phone_confirmation.presentation.model.RemoveNumberConfirmationState
import kz.albevo.sdk.mvvm.CoroutineViewModel
import kz.albevo.sdk.util.domain.global.application.ResourceManager

internal class ConfirmedPhonesViewModel(
    override val uiContext: CoroutineContext = Dispatchers.Main,
    private val ioContext: CoroutineContext = Dispatchers.IO,
    private val resourceManager: ResourceManager,
    private val networkInfoProvider: NetworkInfoProvider,
    internal val phoneSettingsInteractor: PhoneSettingsInteractor,
    internal val phoneViewDataListFactory: ConfirmedPhonesViewDataListFactory,
    private val removeNumberUseCase: RemoveNumberUseCase,
    private val savedStateHandle: SavedStateHandle,
    private val phoneConfirmationConfig: PhoneConfirmationConfig
) : CoroutineViewModel(), ConfirmedPhonesAdapterCallback,
    ConfirmedPhonesContract.LiveDataProvider, ConfirmedPhonesContract.Controller, RemoveNumberPresenter {

    internal val confirmedPhonesMutableLiveData = TorvilioMutableLiveData<List<ConfirmedPhonesViewData>>()
    private val toastMessageMutableLiveData = TorvilioMutableLiveData<String>()
    private val progressVisibilityMutableLiveData = TorvilioMutableLiveData<Boolean>()
    private val confirmRemoveNumberMutableLiveData = TorvilioMutableLiveData<RemoveNumberConfirmationState>()
    private val openInputPhoneDialogMutableLiveData = TorvilioMutableLiveData<PhoneConfirmationType>()
    /**
     * Holds the last loaded list and is written from `ioContext` inside `onStart`. `isMainNumber`
     * reads it, so before the first successful load every chosen number is treated as non-main and
     * goes down the removal path.
     */
    internal var verifiedPhones: List<Phone> = emptyList()

    override val confirmedPhonesLiveData: LiveData<List<ConfirmedPhonesViewData>>
        get() = confirmedPhonesMutableLiveData

    override val toastMessageLiveData: LiveData<String>
        get() = toastMessageMutableLiveData

    override val progressVisibilityLiveData: LiveData<Boolean>
        get() = progressVisibilityMutableLiveData

    override val confirmRemoveNumberLiveData: LiveData<RemoveNumberConfirmationState>
        get() = confirmRemoveNumberMutableLiveData

    override val openInputPhoneDialogLiveData: LiveData<PhoneConfirmationType>
        get() = openInputPhoneDialogMutableLiveData

    override fun onAddMainPhoneClicked() {
        openInputPhoneDialogMutableLiveData
            .setValue(PhoneConfirmationType.AddNumber(phoneConfirmationConfig.linkPhoneType))
    }

    override fun onPhoneNumberChosen(phone: PresentationPhone) {
        if (isMainNumber(phone.phoneNumber)) {
            openInputPhoneDialogMutableLiveData.setValue(PhoneConfirmationType.ChangeMainNumber(phone.phoneNumber))
        } else {
            // The dialog shows the formatted number, but the raw number is what gets stored and
            // later sent to the use case.
            showRemoveNumberDialog(phone.formattedPhoneNumber)
            // Kept in saved state so `onRemovePhoneNumberConfirmed` can still find the number
            // after the view model is recreated while the dialog is open.
            savedStateHandle.set(KEY_REMOVING_NUMBER, phone.phoneNumber)
        }
    }

    override fun onRemoveNumberSuccess() {
        // Wrapped in `launch` so the LiveData update runs in the view model's coroutine scope
        // rather than directly on whatever thread the use case calls back from.
        launch {
            confirmRemoveNumberMutableLiveData.setValue(
                RemoveNumberConfirmationState.Success)
            onStart()
            // Cleared only after the reload starts; a repeated confirm after success then finds no
            // number and returns early.
            savedStateHandle.set(KEY_REMOVING_NUMBER, null)
        }
    }

    override fun onRemoveNumberError(error: Exception) {
        launch {
            confirmRemoveNumberMutableLiveData.setValue(
                RemoveNumberConfirmationState.Error(getExceptionMessage(error)))
        }
    }

    override fun onRemovePhoneNumberConfirmed() {
        // With no stored number, nothing happens at all, not even the Loading state.
        val removingNumber = savedStateHandle.get<String>(KEY_REMOVING_NUMBER) ?: return
        confirmRemoveNumberMutableLiveData.setValue(RemoveNumberConfirmationState.Loading)
        // The use case runs off the main thread and answers through `onRemoveNumberSuccess` or
        // `onRemoveNumberError`, since this view model is passed as the presenter.
        launch(ioContext) {
            removeNumberUseCase.execute(Phone(removingNumber), this@ConfirmedPhonesViewModel)
        }
    }

    override fun onRemovePhoneNumberDenied() {
        confirmRemoveNumberMutableLiveData.setValue(RemoveNumberConfirmationState.Dismiss)
    }

    override fun onStart() {
        // When offline, it only shows a toast; the progress flag and the current list stay
        // untouched.
        if (!networkInfoProvider.isConnected()) {
            toastMessageMutableLiveData.setValue(
                resourceManager.getString(Rs.string.error_no_connection))
            return
        }

        launch(uiContext) {
            progressVisibilityMutableLiveData.setValue(true)
            try {
                withContext(ioContext) {
                    verifiedPhones = phoneSettingsInteractor.getVerifiedPhones()
                    val viewDataList = phoneViewDataListFactory.makeList(verifiedPhones)
                    // `postValue` is needed because this runs on `ioContext`, where `setValue` is
                    // not allowed.
                    confirmedPhonesMutableLiveData.postValue(viewDataList)
                }
            } catch (e: CancellationException) {
                // Rethrown so that cancelling the scope is not reported to the user as a load
                // error.
                throw e
            } catch (e: Exception) {
                // Unrecognised exceptions map to `EMPTY_TEXT`, so the toast value becomes an empty
                // string in that case.
                toastMessageMutableLiveData.setValue(getExceptionMessage(e))
            } finally {
                // Runs after withContext finishes, so the spinner is hidden once the list has been
                // posted or the load has failed.
                progressVisibilityMutableLiveData.setValue(false)
            }
        }
    }

    /**
     * Called after a dialog finishes. It toasts based on which dialog was last opened, then
     * reloads the list.
     */
    override fun onPhoneConfirmedSuccessfully() {
        showSuccessView()
        onStart()
    }

    private fun isMainNumber(number: String): Boolean {
        // For example, if `verifiedPhones` holds one phone "A" with `isMainNumber` true, choosing
        // "A" gives true. A number that is not in the list gives false.
        return verifiedPhones.find { it.number == number }?.isMainNumber ?: false
    }

    private fun showRemoveNumberDialog(formattedNumber: String) {
        confirmRemoveNumberMutableLiveData.setValue(
            RemoveNumberConfirmationState.ShowDialog(
                resourceManager.getString(
                    R.string.activity_confirmed_phones_remove_number_dialog_title, formattedNumber)))
    }

    private fun getExceptionMessage(exception: Exception): String {
        // Connection failures and unknown hosts share one text, server errors carry their own
        // message, auth failures get the not-authorised text, and anything else yields
        // `EMPTY_TEXT`.
        return when (exception) {
            is NoConnectionException, is UnknownHostException ->
                resourceManager.getString(Rs.string.error_no_connection)
            is ServerResponseException -> exception.serverMessage
            is AuthenticationException -> resourceManager.getString(Rs.string.error_not_authorized)
            else -> EMPTY_TEXT
        }
    }

    private fun showSuccessView() {
        // Reads the last value sent to the dialog LiveData. If no dialog was ever opened it
        // returns without a toast. `AddNumber` gives the "added" text; `ChangeMainNumber` or any
        // other type gives the "changed" text.
        val message = when (openInputPhoneDialogLiveData.value ?: return) {
            is PhoneConfirmationType.AddNumber ->
                R.string.activity_confirmed_phones_phone_added
            else ->
                R.string.activity_confirmed_phones_phone_changed
        }

        toastMessageMutableLiveData.setValue(resourceManager.getString(message))
    }
}

/**
 * Saved-state key for the number awaiting removal confirmation.
 */
private const val KEY_REMOVING_NUMBER = "REMOVING_NUMBER"

/**
 * Fallback message used by `getExceptionMessage` for exceptions it does not recognise.
 */
const val EMPTY_TEXT = ""
