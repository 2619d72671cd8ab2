/*
 * Drives a phone-linking bottom sheet. On creation it sends a view analytics event. While the user
 * types, it shows or hides a clear icon based on the text length. On the next button it strips the
 * number down to digits and plus signs, requests a confirmation code on the IO context, hides the
 * progress bar, and posts either an SMS confirmation navigation or an error outcome. The screen
 * learns every result only by observing three LiveData streams: navigation, icon visibility and
 * progress. Server error code 7 routes to the change-phone dialog instead of a message.
 */
package kz.albevo.authentication.presentation

import androidx.lifecycle.LiveData
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kz.albevo.analytics.core.AnalyticsFacade
import kz.albevo.archextension.TorvilioMutableLiveData
import kz.albevo.authentication.R
import kz.albevo.authentication.domain.PhoneConfirmationInteractor
import kz.albevo.authentication.domain.model.CodeAuthInfo
import kz.albevo.authentication.domain.model.LinkPhoneType
import kz.albevo.authentication.presentation.ConfirmPhoneBottomSheetNavigation.CloseChangePhoneDialog
import kz.albevo.authentication.presentation.ConfirmPhoneBottomSheetNavigation.OpenChangePhoneDialog
import kz.albevo.authentication.presentation.ConfirmPhoneBottomSheetNavigation.OpenSmsConfirmationDialog
import kz.albevo.authentication.presentation.ConfirmPhoneBottomSheetNavigation.ShowErrorMessage
import kz.albevo.authentication.utility.CoroutineViewModel
import kz.albevo.network.exception.AuthenticationException
import kz.albevo.network.exception.NoConnectionException
import kz.albevo.network.exception.ServerResponseException
import kz.albevo.network.model.Response
import kz.albevo.sdk.util.domain.global.application.ResourceManager

/**
 * Event name sent from init, so it fires once per view model instance.
 */
private const val AUTH_BIND_PHONE_VIEW = "auth_bind_phone_view"
private const val EMPTY_VALUE = ""
/**
 * Value of apiErrorCode that sends the user to the change-phone dialog instead of showing error
 * text.
 */
private const val ERROR_PHONE_LINKED_TO_ANOTHER_ACCOUNT = 7
/**
 * Trimmed text of this length or shorter hides the clear icon: "+7" (length 2) hides it, "+77"
 * shows it.
 */
private const val MIN_TEXT_LENGTH = 2
/**
 * Matches runs of any characters other than '+' and digits, which are then deleted, so "+7 (701)
 * 123-45-67" becomes "+77011234567".
 */
private const val PHONE_PATTERN = "[^+0-9]+"

class ConfirmPhoneBottomSheetViewModel(
    private val phoneConfirmationInteractor: PhoneConfirmationInteractor,
    private val resourceManager: ResourceManager,
    analyticsFacade: AnalyticsFacade,
    private val ioContext: CoroutineContext = Dispatchers.IO,
    uiContext: CoroutineContext = Dispatchers.Main
) : CoroutineViewModel(uiContext) {

    /**
     * Carries one-off navigation and error events; only this class writes it, and the view reads
     * it through navigationLiveData.
     */
    private val mutableNavigationLiveData = TorvilioMutableLiveData<ConfirmPhoneBottomSheetNavigation>()
    val navigationLiveData: LiveData<ConfirmPhoneBottomSheetNavigation>
        get() = mutableNavigationLiveData

    private val clearIconStatusLiveData = TorvilioMutableLiveData<VisibilityStatus>()
    val iconStatusLiveData: LiveData<VisibilityStatus>
        get() = clearIconStatusLiveData

    private val mutableProgressBarStatusLiveData = TorvilioMutableLiveData<ProgressBarStatus>()
    val progressBarStatusLiveData: LiveData<ProgressBarStatus>
        get() = mutableProgressBarStatusLiveData

    /**
     * Fixed value passed both to the code request and to the SMS dialog, so the two always agree.
     */
    private val linkUseCase
        get() = LinkPhoneType.PostMessages

    init {
        analyticsFacade.sendEvent(AUTH_BIND_PHONE_VIEW)
    }

    fun onNextButtonClicked(phoneNumber: String) {
        // Set before launching; the coroutine hides it after the response returns, on both the
        // success and failure branches.
        mutableProgressBarStatusLiveData.value = ProgressBarStatus.Show

        launch {
            val response = getRequestCodeResponse(phoneNumber, linkUseCase)
            mutableProgressBarStatusLiveData.value = ProgressBarStatus.Hide

            // Success is judged only by a null exception, and result is then assumed non-null, so
            // the !! throws if the interactor returns neither.
            if (response.exception == null) {
                val authInfo = response.result!!
                mutableNavigationLiveData.value = OpenSmsConfirmationDialog(authInfo, linkUseCase)
            } else {
                handleFailedResponse(response.exception)
            }
        }
    }

    private suspend fun getRequestCodeResponse(
        phoneNumber: String,
        linkUseCase: LinkPhoneType
    ): Response<CodeAuthInfo> = withContext(ioContext) {
        // Cleaning happens here, so the interactor receives only '+' and digits whatever
        // formatting the user typed.
        phoneConfirmationInteractor.requestCode(getCleanedPhoneNumber(phoneNumber), linkUseCase)
    }

    private fun handleFailedResponse(exception: Exception?) {
        // Each branch posts exactly one navigation value; the three known exception types get
        // specific handling and anything else shows its message.
        when (exception) {
            is ServerResponseException -> {
                // Other server error codes are shown to the user as an error message.
                if (exception.apiErrorCode == ERROR_PHONE_LINKED_TO_ANOTHER_ACCOUNT) {
                    mutableNavigationLiveData.value = OpenChangePhoneDialog
                } else {
                    mutableNavigationLiveData.value = ShowErrorMessage(exception.message.toString())
                }
            }
            is NoConnectionException ->
                mutableNavigationLiveData.value =
                    ShowErrorMessage(resourceManager.getString(R.string.error_no_connection))

            is AuthenticationException ->
                mutableNavigationLiveData.value =
                    ShowErrorMessage(resourceManager.getString(R.string.error_not_authorized))

            else ->
                mutableNavigationLiveData.value = ShowErrorMessage(exception?.message.toString())
        }
    }

    fun onEditTextChanged(charSequence: CharSequence) {
        val phone = charSequence.toString()

        // Trimming ignores surrounding spaces, so "  +7  " counts as length 2 and hides the icon.
        if (phone.trim().length <= MIN_TEXT_LENGTH) {
            clearIconStatusLiveData.value = VisibilityStatus.Hide
        } else {
            clearIconStatusLiveData.value = VisibilityStatus.Show
        }
    }

    fun onCloseIconClicked() {
        mutableNavigationLiveData.value = CloseChangePhoneDialog
    }

    /**
     * Compiles PHONE_PATTERN into a regex on every call.
     */
    private fun getCleanedPhoneNumber(phone: String): String =
        phone.replace(PHONE_PATTERN.toRegex(), EMPTY_VALUE)
}
