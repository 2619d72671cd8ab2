/*
 * Runs a screen for setting a new password: it learns whether password-strength rating is offered,
 * rates and checks the typed password, and submits it through one of three interactor calls picked
 * by the setup type. Typed text passes through a conflated actor into handleNewPasswordInput,
 * which stores it and may start a rating request. The view model passes itself to each interactor
 * call, and its presenter overrides switch to the main thread to update LiveData and copy each
 * value into SavedStateHandle. onStart either rebuilds the screen from that saved state or starts
 * the availability check. Saving always validates first and submits only when the field was judged
 * valid.
 */
package kz.albevo.authentication.password.change_password.setup_password.presentation

import androidx.lifecycle.LiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.ObsoleteCoroutinesApi
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.channels.actor
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import kz.albevo.archextension.TorvilioMutableLiveData
import kz.albevo.authentication.R
import kz.albevo.authentication.domain.interactor.PasswordSettingsInteractor
import kz.albevo.authentication.domain.presenter.NewPasswordValidationPresenter
import kz.albevo.authentication.domain.presenter.PasswordComplexityPresenter
import kz.albevo.authentication.mapper.ResponseErrorMapper
import kz.albevo.authentication.password.change_password.common.domain.SuccessChangingPasswordObservable
import kz.albevo.authentication.password.change_password.setup_password.domain.SetupPasswordController
import kz.albevo.authentication.password.change_password.setup_password.domain.SetupPasswordPresenter
import kz.albevo.authentication.password.change_password.setup_password.domain.model.SetupPasswordType
import kz.albevo.authentication.password.change_password.utils.BaseChangePasswordViewModel
import kz.albevo.authentication.password.complexity.PasswordComplexity
import kz.albevo.authentication.password.complexity.PasswordComplexityData
import kz.albevo.authentication.password.presentation.BasePasswordSettingsViewModel
import kz.albevo.network.exception.ResponseError
import kz.albevo.sdk.util.domain.global.application.ResourceManager

/**
 * Serves as the controller for view events and as the presenter for interactor results;
 * setupPasswordType fixes both the toolbar title and which save call is made.
 */
internal class SetupPasswordViewModel(
    private val state: SavedStateHandle,
    private val setupPasswordType: SetupPasswordType,
    private val settingsInteractor: PasswordSettingsInteractor,
    private val observable: SuccessChangingPasswordObservable,
    private val resourceManager: ResourceManager,
    override val responseErrorMapper: ResponseErrorMapper
) : BaseChangePasswordViewModel(responseErrorMapper),
    BasePasswordSettingsViewModel,
    SetupPasswordController,
    PasswordComplexityPresenter,
    NewPasswordValidationPresenter,
    SetupPasswordPresenter {

    private val _toolbarTitleLiveData = TorvilioMutableLiveData<String>()
    val toolbarTitleLiveData: LiveData<String> = _toolbarTitleLiveData

    /**
     * Latest typed password, mirrored under NEW_PASSWORD_STATE_KEY; stays null until the first
     * keystroke or a restore, and saveNewPassword sends nothing while it is null.
     */
    private var newPassword: String? = null

    private val _newPasswordErrorMessageLiveData = TorvilioMutableLiveData<String?>()
    val newPasswordErrorMessageLiveData: LiveData<String?> = _newPasswordErrorMessageLiveData

    private val _passwordComplexityVisibilityLiveData = TorvilioMutableLiveData<Boolean>()
    val passwordComplexityVisibilityLiveData: LiveData<Boolean> = _passwordComplexityVisibilityLiveData

    private val _passwordComplexityLiveData =
        TorvilioMutableLiveData<PasswordComplexityData>().apply {
            // Starts at NONE so the strength meter has a value before any rating arrives.
            value = PasswordComplexityData(PasswordComplexity.NONE)
        }
    val passwordComplexityLiveData: LiveData<PasswordComplexityData> = _passwordComplexityLiveData

    private val _viewReadyLiveData = TorvilioMutableLiveData<Boolean>().apply {
        // Stays false until an availability callback or a restore marks the screen ready.
        value = false
    }
    val viewReadyLiveData: LiveData<Boolean> = _viewReadyLiveData

    private val _successfulPasswordChangeLiveData = TorvilioMutableLiveData<Unit>()
    val successfulPasswordChangeLiveData: LiveData<Unit> = _successfulPasswordChangeLiveData

    /**
     * Set only by the validation paths; onSaveClicked reads it after validateNewPasswordField
     * returns.
     */
    private var isNewPasswordValid: Boolean = false

    override fun onStart() {
        setupTitle()
        // The saved flag becomes true only inside the two availability callbacks, so a recreated
        // view model with that flag skips the network check and rebuilds from saved state.
        if (state.get<Boolean>(IS_VIEW_READY_STATE_KEY) == true) {
            restoreState()
        } else {
            // The progress indicator stays on until one of the availability callbacks clears it.
            _progressLiveData.value = true
            viewModelScope.launch(Dispatchers.IO) {
                settingsInteractor.checkPasswordComplexityAvailability(this@SetupPasswordViewModel)
            }
        }
    }

    private fun setupTitle() {
        _toolbarTitleLiveData.value = when (setupPasswordType) {
            is SetupPasswordType.SetupAfterAuthByPassword -> {
                resourceManager.getString(R.string.change_password_change_password)
            }
            is SetupPasswordType.SetupPasswordInstantly -> {
                resourceManager.getString(R.string.change_password_setup_password)
            }
            is SetupPasswordType.SetupAfterAuthByCode -> {
                // With a code-based login, the forgot-password case is titled as a change and any
                // other case as a first setup.
                if (setupPasswordType.isForgotPassword) {
                    resourceManager.getString(R.string.change_password_change_password)
                } else {
                    resourceManager.getString(R.string.change_password_setup_password)
                }
            }
        }
    }

    /**
     * View ready => the data has been loaded and they can be restored
     */
    private fun restoreState() {
        _viewReadyLiveData.value = true
        /**
         * Restore new password error
         */
        val newPasswordError = state.get<String?>(NEW_PASSWORD_ERROR_STATE_KEY)
        // The saved error may be null, which clears any message in the view.
        _newPasswordErrorMessageLiveData.value = newPasswordError
        /**
         * Restore new password field
         */
        newPassword = state.get(NEW_PASSWORD_STATE_KEY)
        /**
         * Restore new password validation state
         */
        isNewPasswordValid = state.get<Boolean>(IS_NEW_PASSWORD_VALID_STATE_KEY) == true
        /**
         * Restore password complexity API availability
         */
        val isPasswordComplexityAvailable =
            state.get<Boolean>(PASSWORD_COMPLEXITY_AVAILABILITY_STATE_KEY) == true
        _passwordComplexityVisibilityLiveData.value = isPasswordComplexityAvailable
        // A saved rating is applied only when the meter is shown; otherwise the initial NONE
        // stays.
        if (isPasswordComplexityAvailable) {
            val passwordComplexityData =
                state.get<PasswordComplexityData>(PASSWORD_COMPLEXITY_STATE_KEY)
            if (passwordComplexityData != null) {
                _passwordComplexityLiveData.value = passwordComplexityData
            }
        }
    }

    override fun onSaveClicked() {
        // Validation and the validity check run in order inside one coroutine, so saving is
        // reached only when isNewPasswordValid is true after validation.
        viewModelScope.launch(Dispatchers.Main) {
            validateNewPasswordField()
            if (!isNewPasswordValid) return@launch
            saveNewPassword()
        }
    }

    /**
     * Field validation
     */

    private suspend fun validateNewPasswordField() {
        // Non-empty text goes to the interactor, which replies through onPasswordValid or
        // onPasswordNotValid; null or empty text sets the empty-password error here instead.
        if (!newPassword.isNullOrEmpty()) {
            withContext(Dispatchers.IO) {
                settingsInteractor.checkPasswordValid(newPassword!!, this@SetupPasswordViewModel)
            }
        } else {
            val message = resourceManager.getString(R.string.activity_settings_error_passwords_empty)
            _newPasswordErrorMessageLiveData.value = message
            // This path also stores the message, so the empty-password error survives recreation.
            state[NEW_PASSWORD_ERROR_STATE_KEY] = message
            isNewPasswordValid = false
            state[IS_NEW_PASSWORD_VALID_STATE_KEY] = false
        }
    }

    override fun onNewPasswordTyped(newPassword: String) {
        // trySend on a conflated channel does not suspend; the lazy actor is created on the first
        // keystroke.
        newPasswordInputActor.trySend(newPassword)
    }

    /**
     * Handles typed new password values one at a time, keeping only the latest pending one
     */
    @OptIn(ObsoleteCoroutinesApi::class)
    private val newPasswordInputActor: SendChannel<String> by lazy {
        // CONFLATED keeps only the newest pending value: if "a", "ab" and "abc" arrive while an
        // earlier value is still being handled, only "abc" is handled next.
        viewModelScope.actor<String>(capacity = Channel.CONFLATED) {
            for (newPassword in channel) {
                // Blank input leaves the current error in place; any other input clears it from
                // the view and from saved state.
                if (newPassword.isNotBlank()) {
                    _newPasswordErrorMessageLiveData.postValue(null)
                    state[NEW_PASSWORD_ERROR_STATE_KEY] = null
                }
                handleNewPasswordInput(newPassword)
            }
        }
    }

    /**
     * Called only from the actor loop, so inputs are handled one at a time in arrival order.
     */
    private fun handleNewPasswordInput(newPassword: String) {
        this.newPassword = newPassword
        state[NEW_PASSWORD_STATE_KEY] = newPassword
        // A password too short to rate (under six characters, including empty) resets the meter
        // to NONE locally and sends no request.
        if (isPasswordTooShortToCheck(newPassword)) {
            // Cancelling the pending rating makes the complexity callbacks drop a late reply. For
            // example, typing "abcdefg" and then deleting back to "abc" keeps the meter at NONE.
            passwordComplexityJob?.cancel()
            val none = PasswordComplexityData(PasswordComplexity.NONE)
            _passwordComplexityLiveData.value = none
            state[PASSWORD_COMPLEXITY_STATE_KEY] = none
        } else if (_passwordComplexityVisibilityLiveData.value == true) {
            requestPasswordComplexity(newPassword)
        }
    }

    override fun onNewPasswordFocused() {}

    /**
     * Example: "abcde" (5 characters) is too short, while "abcdef" (6) gets rated.
     */
    private fun isPasswordTooShortToCheck(password: String, lengthFrom: Int = 6): Boolean {
        return password.isEmpty() || password.length < lengthFrom
    }

    /**
     * Latest rating request; the complexity callbacks check whether it is cancelled before
     * applying a reply.
     */
    private var passwordComplexityJob: Job? = null

    /**
     * Shared by all rating requests so their interactor calls never overlap.
     */
    private val passwordComplexityMutex = Mutex()

    private fun requestPasswordComplexity(password: String) {
        // A previous request that is still waiting for the mutex is cancelled before it calls the
        // interactor.
        passwordComplexityJob?.cancel()
        passwordComplexityJob = viewModelScope.launch(Dispatchers.IO) {
            // The blocking checks run one at a time, so the reply for older text never lands after
            // the reply for newer text.
            passwordComplexityMutex.withLock {
                settingsInteractor.checkPasswordComplexity(password, this@SetupPasswordViewModel)
            }
        }
    }

    /**
     * Presenter implementation
     */
    override fun onPasswordComplexityChecked(passwordComplexityData: PasswordComplexityData) {
        viewModelScope.launch(Dispatchers.Main) {
            _progressLiveData.value = false
            // This checks the newest job, not the one that produced the reply, so replies are
            // dropped only after the text has fallen below six characters.
            if (passwordComplexityJob?.isCancelled == true) return@launch
            _passwordComplexityLiveData.value = passwordComplexityData
            state[PASSWORD_COMPLEXITY_STATE_KEY] = passwordComplexityData
        }
    }

    override fun onPasswordComplexityCheckError() {
        viewModelScope.launch(Dispatchers.Main) {
            _progressLiveData.value = false
            if (passwordComplexityJob?.isCancelled == true) return@launch
            // On failure the meter falls back to NONE instead of keeping an older rating.
            val none = PasswordComplexityData(PasswordComplexity.NONE)
            _passwordComplexityLiveData.value = none
            state[PASSWORD_COMPLEXITY_STATE_KEY] = none
        }
    }

    /**
     * Both availability callbacks finish the first load in the same way, saving the ready flag
     * that lets onStart restore; they differ only in whether the meter is shown.
     */
    override fun onPasswordComplexityAvailable() {
        viewModelScope.launch(Dispatchers.Main) {
            _progressLiveData.value = false
            _passwordComplexityVisibilityLiveData.value = true
            state[PASSWORD_COMPLEXITY_AVAILABILITY_STATE_KEY] = true
            _viewReadyLiveData.value = true
            state[IS_VIEW_READY_STATE_KEY] = true
        }
    }

    override fun onPasswordComplexityNotAvailable() {
        viewModelScope.launch(Dispatchers.Main) {
            _progressLiveData.value = false
            _passwordComplexityVisibilityLiveData.value = false
            state[PASSWORD_COMPLEXITY_AVAILABILITY_STATE_KEY] = false
            _viewReadyLiveData.value = true
            state[IS_VIEW_READY_STATE_KEY] = true
        }
    }

    /**
     * Reply to checkPasswordValid; the flag set here is what lets onSaveClicked go on to
     * saveNewPassword.
     */
    override fun onPasswordValid(password: String) {
        viewModelScope.launch(Dispatchers.Main) {
            _newPasswordErrorMessageLiveData.value = null
            isNewPasswordValid = true
            state[IS_NEW_PASSWORD_VALID_STATE_KEY] = true
        }
    }

    override fun onPasswordNotValid() {
        viewModelScope.launch(Dispatchers.Main) {
            // Unlike the empty-password path, this message is not written to saved state.
            val message = resourceManager.getString(R.string.activity_settings_error_password_is_less)
            _newPasswordErrorMessageLiveData.value = message
            isNewPasswordValid = false
            state[IS_NEW_PASSWORD_VALID_STATE_KEY] = false
        }
    }

    private fun saveNewPassword() {
        _progressLiveData.value = true
        viewModelScope.launch(Dispatchers.IO) {
            newPassword?.let {
                // Only the password-login type carries the old password and only the code-login
                // type carries the code; the instant setup sends just the new password.
                when (setupPasswordType) {
                    is SetupPasswordType.SetupAfterAuthByPassword -> {
                        setupPasswordAfterAuthByPassword(setupPasswordType.oldPassword, it)
                    }
                    is SetupPasswordType.SetupAfterAuthByCode -> {
                        setupPasswordAfterAuthByCode(setupPasswordType.code, it)
                    }
                    is SetupPasswordType.SetupPasswordInstantly -> {
                        setupPasswordInstantly(it)
                    }
                }
            }
        }
    }

    private suspend fun setupPasswordAfterAuthByPassword(oldPassword: String, newPassword: String) {
        settingsInteractor.setupPasswordAfterAuthByPassword(oldPassword, newPassword, this)
    }

    private suspend fun setupPasswordAfterAuthByCode(code: String, newPassword: String) {
        settingsInteractor.setupPasswordAfterAuthByCode(code, newPassword, this)
    }

    private suspend fun setupPasswordInstantly(newPassword: String) {
        settingsInteractor.setupPasswordInstantly(newPassword, this)
    }

    /**
     * Success is reported both to this screen and to the shared SuccessChangingPasswordObservable.
     */
    override fun onPasswordSet() {
        viewModelScope.launch(Dispatchers.Main) {
            _progressLiveData.value = false
            _successfulPasswordChangeLiveData.value = Unit
            observable.post(Unit)
        }
    }

    /**
     * A null error only hides progress; a non-null one goes to handleFailureRequest from the base
     * class.
     */
    override fun onPasswordSetError(error: ResponseError?) {
        viewModelScope.launch(Dispatchers.Main) {
            _progressLiveData.value = false
            error?.let { handleFailureRequest(it) }
        }
    }
}

/**
 * SavedStateHandle keys written by the callbacks above and read back by restoreState.
 */
private const val NEW_PASSWORD_STATE_KEY = "new_password_state"
private const val NEW_PASSWORD_ERROR_STATE_KEY = "new_password_error_state"
private const val IS_VIEW_READY_STATE_KEY = "view_ready_state_key"
private const val IS_NEW_PASSWORD_VALID_STATE_KEY = "is_new_password_valid_state"
private const val PASSWORD_COMPLEXITY_STATE_KEY = "password_complexity_state"
private const val PASSWORD_COMPLEXITY_AVAILABILITY_STATE_KEY = "password_complexity_availability_state"
