/*
 * Runs the password-change screen: it checks the new and repeated password, shows a complexity
 * rating and saves the new password. Typed text goes through two conflated actors that store the
 * latest value and start checks. Each check runs on ioContext through PasswordSettingsInteractor,
 * with this ViewModel passed as the presenter. The presenter callbacks hop back to uiContext to
 * set the validity flags and the LiveData. onStart asks whether complexity rating is available,
 * and typed passwords are only sent for rating once onPasswordComplexityAvailable has made it
 * visible.
 */
package kz.albevo.authentication.password.presentation

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import java.net.UnknownHostException
import java.util.concurrent.TimeoutException

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.yield
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.actor

import kz.albevo.archextension.TorvilioMutableLiveData
import kz.albevo.authentication.R
import kz.albevo.authentication.domain.interactor.PasswordSettingsInteractor
import kz.albevo.authentication.domain.presenter.NewPasswordValidationPresenter
import kz.albevo.authentication.domain.presenter.PasswordComplexityPresenter
import kz.albevo.authentication.domain.presenter.PasswordSavePresenter
import kz.albevo.authentication.domain.presenter.RepeatPasswordValidationPresenter
import kz.albevo.authentication.password.complexity.PasswordComplexity
import kz.albevo.authentication.password.complexity.PasswordComplexityData
import kz.albevo.authentication.password.presentation.model.SettingsNavigation
import kz.albevo.authentication.presentation.model.SingleLiveEvent
import kz.albevo.authentication.utility.CoroutineViewModel
import kz.albevo.network.exception.AuthenticationException
import kz.albevo.network.exception.NoConnectionException
import kz.albevo.network.exception.ServerResponseException
import kz.albevo.sdk.util.domain.global.application.ResourceManager

/**
 * uiContext and ioContext default to Main and IO. Interactor calls are wrapped in ioContext, and
 * the callbacks relaunch on uiContext before touching LiveData.
 */
class PasswordSettingsViewModel(
    uiContext: CoroutineContext = Dispatchers.Main,
    private val resourceManager: ResourceManager,
    private val settingsInteractor: PasswordSettingsInteractor,
    private val ioContext: CoroutineContext = Dispatchers.IO,
) : CoroutineViewModel(uiContext),
    NewPasswordValidationPresenter,
    RepeatPasswordValidationPresenter,
    PasswordComplexityPresenter,
    PasswordSavePresenter,
    BasePasswordSettingsViewModel {

    /**
     * Set by the new-password callbacks and the empty check, and read only by onSaveButtonClicked.
     * It starts false, so saving is blocked until a check reports the password valid.
     */
    private var isNewPasswordValid: Boolean = false

    /**
     * The repeat-field counterpart of isNewPasswordValid. It is set by the equality callbacks or
     * the empty check, and also starts false.
     */
    private var isRepeatPasswordValid: Boolean = false

    /**
     * True while a save is in flight, and set back to false by either save callback.
     */
    val progressViewData: MutableLiveData<Boolean> = MutableLiveData()

    val messageLiveData: SingleLiveEvent<String> = SingleLiveEvent()

    val savePasswordLiveData: SingleLiveEvent<Boolean> = SingleLiveEvent()

    val newPasswordErrorMessageLiveData: SingleLiveEvent<String> = SingleLiveEvent()

    val repeatPasswordErrorMessageLiveData: SingleLiveEvent<String> = SingleLiveEvent()

    val navigationLiveData: SingleLiveEvent<SettingsNavigation> = SingleLiveEvent()

    /**
     * Latest new-password text written by the actor. Validation, the repeat comparison and saving
     * all read it instead of taking text from the view.
     */
    private val newPasswordTextLiveData: SingleLiveEvent<String> = SingleLiveEvent()

    private val repeatPasswordTextLiveData: SingleLiveEvent<String> = SingleLiveEvent()

    private val passwordComplexityVisibilityMutableLiveData: TorvilioMutableLiveData<Boolean> = TorvilioMutableLiveData()

    val passwordComplexityVisibilityLiveData: LiveData<Boolean>
        get() = passwordComplexityVisibilityMutableLiveData

    /**
     * Starts false and becomes true once either complexity-availability callback arrives.
     */
    private val viewReadyMutableLiveData: TorvilioMutableLiveData<Boolean> = TorvilioMutableLiveData<Boolean>().apply { value = false }

    val viewReadyLiveData: LiveData<Boolean>
        get() = viewReadyMutableLiveData

    /**
     * Starts at NONE and drops back to NONE when the text is too short to rate or the rating check
     * fails.
     */
    private val passwordComplexityMutableLiveData: TorvilioMutableLiveData<PasswordComplexityData> =
        TorvilioMutableLiveData<PasswordComplexityData>().apply { value = PasswordComplexityData(PasswordComplexity.NONE) }

    val passwordComplexityLiveData: LiveData<PasswordComplexityData>
        get() = passwordComplexityMutableLiveData

    /**
     * CONFLATED keeps only the newest unread text, so keystrokes sent while one is being handled
     * are dropped in favour of the latest. The actor starts lazily on the first typed value.
     */
    private val newPasswordInputActor by lazy {
        actor<String>(capacity = Channel.CONFLATED) {
            for (newPassword in this) {
                handleNewPasswordInput(newPassword)
            }
        }
    }

    /**
     * Same conflated, lazily started pipeline as the new-password actor, feeding
     * handleRepeatPasswordInputChange.
     */
    private val repeatPasswordInputActor by lazy {
        actor<String>(capacity = Channel.CONFLATED) {
            for (repeatPassword in this) {
                handleRepeatPasswordInputChange(repeatPassword)
            }
        }
    }

    /**
     * These getters re-read the string from resourceManager on every access.
     */
    private val passwordsDoNotMatchErrorText: String
        get() = resourceManager.getString(R.string.activity_settings_error_passwords_do_not_match)

    private val passwordsIsLessErrorText: String
        get() = resourceManager.getString(R.string.activity_settings_error_password_is_less)

    /**
     * Callbacks may arrive from the ioContext call that triggered them, so each relaunches on
     * uiContext before writing LiveData or flags.
     */
    override fun onPasswordNotValid() {
        launch(uiContext) {
            newPasswordErrorMessageLiveData.value = passwordsIsLessErrorText
            isNewPasswordValid = false
        }
    }

    override fun onPasswordValid(password: String) {
        launch(uiContext) {
            // Null clears the error shown under the field.
            newPasswordErrorMessageLiveData.value = null
            isNewPasswordValid = true
        }
    }

    override fun onPasswordsEqual(newPassword: String, repeatPassword: String) {
        launch(uiContext) {
            repeatPasswordErrorMessageLiveData.value = null
            isRepeatPasswordValid = true
        }
    }

    override fun onPasswordsNotEqual() {
        launch(uiContext) {
            repeatPasswordErrorMessageLiveData.value = passwordsDoNotMatchErrorText
            isRepeatPasswordValid = false
        }
    }

    /**
     * Both availability callbacks mark the view ready, but only this one enables complexity
     * requests in handleNewPasswordInput.
     */
    override fun onPasswordComplexityAvailable() {
        launch(uiContext) {
            passwordComplexityVisibilityMutableLiveData.value = true
            viewReadyMutableLiveData.value = true
        }
    }

    override fun onPasswordComplexityNotAvailable() {
        launch(uiContext) {
            passwordComplexityVisibilityMutableLiveData.value = false
            viewReadyMutableLiveData.value = true
        }
    }

    override fun onPasswordComplexityChecked(passwordComplexityData: PasswordComplexityData) {
        launch(uiContext) {
            passwordComplexityMutableLiveData.value = passwordComplexityData
        }
    }

    /**
     * Falls back to NONE so a failed check never leaves an older rating on screen.
     */
    override fun onPasswordComplexityCheckError() {
        launch(uiContext) {
            passwordComplexityMutableLiveData.value = PasswordComplexityData(PasswordComplexity.NONE)
        }
    }

    /**
     * Hides progress, then posts the success message and savePasswordLiveData true.
     */
    override fun onPasswordSaved() {
        launch(uiContext) {
            progressViewData.value = false
            onChangePasswordSuccessful()
        }
    }

    override fun onPasswordSaveError(exception: Exception) {
        launch(uiContext) {
            progressViewData.value = false
            handleException(exception)
        }
    }

    /**
     * Clears the error directly on the calling thread. The repeat field is only rechecked when it
     * already has text, so an untouched repeat field does not get a "required" error.
     */
    override fun onNewPasswordFocused() {
        newPasswordErrorMessageLiveData.value = null
        if (!shouldValidateRepeatPasswordField()) {
            return
        } else {
            launch {
                validateRepeatPasswordField()
            }
        }
    }

    override fun onNewPasswordTyped(newPassword: String) {
        // trySend on a conflated channel does not suspend, and its result is ignored.
        newPasswordInputActor.trySend(newPassword)
    }

    fun onStart() {
        launch(ioContext) {
            settingsInteractor.checkPasswordComplexityAvailability(this@PasswordSettingsViewModel)
        }
    }

    fun onSaveButtonClicked() {
        launch(uiContext) {
            validateNewPasswordField()
            validateRepeatPasswordField()
            // The validators report back through callbacks that each launch a new coroutine on
            // uiContext; yielding lets those queued callbacks update the flags before they are
            // read here.
            yield()
            // An empty new password sets its flag to false synchronously, so the check here stops
            // the save without any callback.
            if (!isNewPasswordValid || !isRepeatPasswordValid) {
                return@launch
            }

            saveNewPassword()
        }
    }

    /**
     * Leaving the new-password field for the repeat field validates the new one, which shows a
     * "required" error if it is still empty.
     */
    fun onRepeatPasswordFocused() {
        repeatPasswordErrorMessageLiveData.value = null
        launch {
            validateNewPasswordField()
        }
    }

    fun onRepeatPasswordTyped(repeatPassword: String) {
        repeatPasswordInputActor.trySend(repeatPassword)
    }

    private fun requestPasswordComplexity(password: String) {
        launch(ioContext) {
            settingsInteractor.checkPasswordComplexity(password, this@PasswordSettingsViewModel)
        }
    }

    private suspend fun saveNewPassword() {
        // Progress is shown before the stored text is read. The outcome comes back through
        // onPasswordSaved or onPasswordSaveError, which hide it again.
        progressViewData.value = true

        val newPassword = newPasswordTextLiveData.value ?: return

        withContext(ioContext) {
            settingsInteractor.savePassword(newPassword, this@PasswordSettingsViewModel)
        }
    }

    /**
     * Null or empty text gets the "required" error and fails immediately, without calling the
     * interactor.
     */
    private suspend fun validateNewPasswordField() {
        val password = newPasswordTextLiveData.value ?: ""
        if (password.isPasswordEmpty()) {
            setFieldIsRequiredError(newPasswordErrorMessageLiveData)
            isNewPasswordValid = false
            return
        }

        withContext(ioContext) {
            settingsInteractor.checkPasswordValid(password, this@PasswordSettingsViewModel)
        }
    }

    private suspend fun validateRepeatPasswordField() {
        // A null repeat value is treated as empty, so it takes the "required" path in
        // validateRepeatPassword.
        val repeatPassword = repeatPasswordTextLiveData.value

        validateRepeatPassword(repeatPassword ?: "")
    }

    /**
     * Example: "abc" (length 3, under 6) resets the rating to NONE and skips everything else.
     * "abcdef" requests a rating if it is visible, and rechecks the repeat field if it has text.
     */
    private fun handleNewPasswordInput(newPassword: String) {
        newPasswordTextLiveData.value = newPassword

        if (newPassword.isPasswordTooShortToCheck()) {
            passwordComplexityMutableLiveData.value = PasswordComplexityData(PasswordComplexity.NONE)
            return
        }

        if (passwordComplexityVisibilityMutableLiveData.value == true) {
            requestPasswordComplexity(newPassword)
        }

        if (!shouldValidateRepeatPasswordField()) {
            return
        }

        launch {
            validateRepeatPasswordField()
        }
    }

    private fun handleRepeatPasswordInputChange(repeatPassword: String) {
        repeatPasswordTextLiveData.value = repeatPassword
        // The threshold is the new password's length, so with new "abcdef" a repeat of "abc" is
        // not compared yet. When the new text is missing the threshold is 0, and only an empty
        // repeat is skipped.
        if (repeatPassword.isPasswordTooShortToCheck(newPasswordTextLiveData.value?.length ?: 0)) {
            return
        }

        launch {
            validateRepeatPassword(repeatPassword)
        }
    }

    private suspend fun validateRepeatPassword(repeatPassword: String) {
        // The comparison uses the stored new password, or "" if none was typed.
        val password = newPasswordTextLiveData.value ?: ""
        if (repeatPassword.isPasswordEmpty()) {
            setFieldIsRequiredError(repeatPasswordErrorMessageLiveData)
            isRepeatPasswordValid = false
            return
        }
        withContext(ioContext) {
            settingsInteractor.checkPasswordsEqual(password, repeatPassword, this@PasswordSettingsViewModel)
        }
    }

    /**
     * Used for both fields, each passing its own error LiveData.
     */
    private fun setFieldIsRequiredError(errorMessageTextLiveData: SingleLiveEvent<String>) {
        errorMessageTextLiveData.value = resourceManager.getString(R.string.activity_settings_error_passwords_empty)
    }

    private fun onChangePasswordSuccessful() {
        messageLiveData.value = resourceManager.getString(R.string.activity_settings_success_change_password)
        savePasswordLiveData.value = true
    }

    /**
     * A server error shows its own message, and the three network exceptions share one
     * no-connection text. An authentication failure also navigates to Authentication, and anything
     * else shows exception.message, which may be null.
     */
    private fun handleException(exception: Exception) {
        when (exception) {
            is ServerResponseException -> {
                messageLiveData.value = exception.serverMessage
            }

            is UnknownHostException,
            is TimeoutException,
            is NoConnectionException,
            -> {
                messageLiveData.value = resourceManager.getString(R.string.error_no_connection)
            }

            is AuthenticationException -> {
                messageLiveData.value = resourceManager.getString(R.string.error_not_authorized)
                navigationLiveData.value = SettingsNavigation.Authentication
            }

            else -> {
                messageLiveData.value = exception.message
            }
        }
    }

    private fun CharSequence?.isPasswordEmpty(): Boolean = isNullOrEmpty()

    /**
     * True when the text is too short to check: empty or shorter than minLength, so the default 6
     * makes "abc" true and "abcdef" false.
     */
    private fun CharSequence.isPasswordTooShortToCheck(minLength: Int = 6): Boolean = isNullOrEmpty() || length < minLength

    /**
     * True only when the repeat field holds at least one character. Focus and new-password changes
     * use it to decide whether to recheck the match.
     */
    private fun shouldValidateRepeatPasswordField(): Boolean {
        return (repeatPasswordTextLiveData.value?.length ?: 0) > 0
    }
}
