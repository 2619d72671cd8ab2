/*
 * Runs the password setup, change and validation flows of the authentication module and reports
 * every outcome through presenter callbacks instead of return values. The setup and save flows
 * first read the stored credential and login. They then ask a repository to change the password
 * and log in again with the new password. After that they save the new credential, refresh the
 * current user, fire onLoggedIn and tell the presenter last. Any failure reports an error and
 * returns at once. The equality, length and complexity checks are separate calls with their own
 * presenters.
 */
package kz.albevo.authentication.domain.interactor

import androidx.annotation.StringRes
import kz.albevo.authentication.R
import kz.albevo.authentication.data.storage.CredentialStorage
import kz.albevo.authentication.domain.AuthRepository
import kz.albevo.authentication.domain.AuthenticationCallback
import kz.albevo.authentication.domain.UserRepository
import kz.albevo.authentication.domain.model.AuthModuleConfig
import kz.albevo.authentication.domain.model.Credential
import kz.albevo.authentication.domain.model.PasswordForm
import kz.albevo.authentication.domain.presenter.NewPasswordValidationPresenter
import kz.albevo.authentication.domain.presenter.PasswordComplexityPresenter
import kz.albevo.authentication.domain.presenter.PasswordSavePresenter
import kz.albevo.authentication.domain.presenter.RepeatPasswordValidationPresenter
import kz.albevo.authentication.password.change_password.common.domain.ChangePasswordRepository
import kz.albevo.authentication.password.change_password.common.domain.model.ChangePasswordResult
import kz.albevo.authentication.password.change_password.setup_password.domain.SetupPasswordPresenter
import kz.albevo.authentication.password.complexity.PasswordComplexity
import kz.albevo.authentication.password.complexity.PasswordComplexityData
import kz.albevo.authentication.password.data.model.PasswordComplexityRegexData
import kz.albevo.network.exception.AuthenticationException
import kz.albevo.network.exception.ResponseError
import kz.albevo.sdk.util.domain.global.application.ResourceManager
import kz.albevo.sdk.util.model.Response

/**
 * Lower bound used by checkPasswordValid: a 5-character password is rejected and a 6-character one
 * is accepted.
 */
const val MIN_PASSWORD_LENGTH = 6

internal class DefaultPasswordSettingsInteractor(
    private val authenticationCallback: AuthenticationCallback,
    private val config: AuthModuleConfig,
    private val resourceManager: ResourceManager,
    private val authRepository: AuthRepository,
    private val userRepository: UserRepository,
    private val credentialStorage: CredentialStorage,
    private val changePasswordRepository: ChangePasswordRepository,
) : PasswordSettingsInteractor {

    /**
     * The stored credential authorizes the change, so it is read here before being replaced at the
     * end. After the change, a fresh login with the new password gets a credential issued for it.
     */
    override suspend fun savePassword(password: String, presenter: PasswordSavePresenter) {
        val credential = credentialStorage.read()
        val login = authRepository.getLogin()

        // If either value is missing there is no usable session, so nothing is sent to the server
        // and the presenter gets an AuthenticationException with a localized message.
        if (credential == null || login == null) {
            val error = resourceManager.getString(R.string.error_not_authorized)
            val authException = AuthenticationException(error)
            presenter.onPasswordSaveError(authException)
            return
        }

        when (val changePasswordResponse = userRepository.changePassword(password, credential)) {
            is Response.Success -> Unit
            is Response.Error -> {
                presenter.onPasswordSaveError(changePasswordResponse.error)
                return
            }
        }

        val form = PasswordForm(login, password, config.projectName)
        val authResponse = authRepository.requestAuthCredential(form)
        // A failed login is passed on as its exception; `!!` expects a failed response to always
        // carry one.
        if (!authResponse.isSuccess()) {
            presenter.onPasswordSaveError(authResponse.exception!!)
            return
        }
        val newCredential = authResponse.result!!
        // The new credential is saved before the user is refreshed and onLoggedIn fires. The
        // presenter is told last, after all side effects are done.
        authRepository.saveCredential(newCredential)
        userRepository.updateOldUser()
        val user = userRepository.getCurrentUser(true)
        authenticationCallback.onLoggedIn(user)
        presenter.onPasswordSaved()
    }

    /**
     * Variant where the current password proves identity, so no SMS code is sent.
     */
    override suspend fun setupPasswordAfterAuthByPassword(
        oldPassword: String,
        newPassword: String,
        presenter: SetupPasswordPresenter,
    ) {
        setupPassword(
            setPasswordAction = {
                changePasswordRepository.changePassword(
                    smsCode = null,
                    oldPassword = oldPassword,
                    newPassword = newPassword,
                    passwordAgain = newPassword,
                )
            },
            password = newPassword,
            presenter = presenter,
        )
    }

    /**
     * Variant where an SMS code proves identity in place of the old password.
     */
    override suspend fun setupPasswordAfterAuthByCode(
        code: String,
        newPassword: String,
        presenter: SetupPasswordPresenter,
    ) {
        setupPassword(
            setPasswordAction = {
                changePasswordRepository.changePassword(
                    smsCode = code,
                    oldPassword = null,
                    newPassword = newPassword,
                    passwordAgain = newPassword,
                )
            },
            password = newPassword,
            presenter = presenter,
        )
    }

    /**
     * Variant with neither an SMS code nor an old password; both reach the repository as null.
     */
    override suspend fun setupPasswordInstantly(
        newPassword: String,
        presenter: SetupPasswordPresenter,
    ) {
        setupPassword(
            setPasswordAction = {
                val code = null
                val oldPassword = null
                changePasswordRepository.changePassword(
                    smsCode = code,
                    oldPassword = oldPassword,
                    newPassword = newPassword,
                    passwordAgain = newPassword,
                )
            },
            password = newPassword,
            presenter = presenter,
        )
    }

    /**
     * The comparison is exact and case-sensitive, so two empty strings count as equal. On a match
     * both values are handed back to the presenter.
     */
    override fun checkPasswordsEqual(
        newPassword: String,
        repeatPassword: String,
        presenter: RepeatPasswordValidationPresenter,
    ) {
        if (newPassword == repeatPassword) {
            presenter.onPasswordsEqual(newPassword, repeatPassword)
        } else {
            presenter.onPasswordsNotEqual()
        }
    }

    /**
     * Only the length is checked here; the character content is judged separately by
     * checkPasswordComplexity.
     */
    override fun checkPasswordValid(password: String, presenter: NewPasswordValidationPresenter) {
        if (password.length >= MIN_PASSWORD_LENGTH) {
            presenter.onPasswordValid(password)
        } else {
            presenter.onPasswordNotValid()
        }
    }

    override fun checkPasswordComplexity(
        password: String,
        presenter: PasswordComplexityPresenter,
    ) {
        // The complexity regexes are requested again on every call; nothing is cached in this
        // class.
        when (val response = authRepository.requestPasswordComplexityRegex()) {
            is Response.Success -> {
                val passwordComplexity = getPasswordComplexity(response.result, password)
                val infoTextResId = getPasswordComplexityInfoTextResId(passwordComplexity)
                val passwordComplexityData = PasswordComplexityData(passwordComplexity, infoTextResId)
                presenter.onPasswordComplexityChecked(passwordComplexityData)
            }
            is Response.Error -> presenter.onPasswordComplexityCheckError()
        }
    }

    override fun checkPasswordComplexityAvailability(presenter: PasswordComplexityPresenter) {
        val response = authRepository.requestPasswordComplexityAvailability()
        // An error response and a successful false both count as not available.
        val isAvailable = (response as? Response.Success)?.result ?: false
        if (isAvailable) {
            presenter.onPasswordComplexityAvailable()
        } else {
            presenter.onPasswordComplexityNotAvailable()
        }
    }

    /**
     * Shared body of the three setup variants. setPasswordAction runs only after the credential
     * and login are confirmed, so no change request goes out without a session. Each failing stage
     * reports through onPasswordSetError and stops.
     */
    private suspend fun setupPassword(
        setPasswordAction: () -> Response<ChangePasswordResult, ResponseError>,
        password: String,
        presenter: SetupPasswordPresenter,
    ) {
        val credential = credentialStorage.read()
        val login = authRepository.getLogin()

        if (credential == null || login == null) {
            // Unlike savePassword, the message is wrapped in ResponseError.AuthenticationError,
            // because this presenter takes a ResponseError.
            val authError = ResponseError.AuthenticationError(resourceManager.getString(R.string.error_authorize_again))
            presenter.onPasswordSetError(authError)
            return
        }

        when (val setPasswordResponse = setPasswordAction()) {
            is Response.Success -> Unit
            is Response.Error -> {
                presenter.onPasswordSetError(setPasswordResponse.error)
                return
            }
        }

        val form = PasswordForm(login, password, config.projectName)
        // The new password must pass a real login before the flow counts as done; a failure here
        // leaves the saved credential unchanged.
        val authResponse = changePasswordRepository.authenticate(form)

        when (authResponse) {
            is Response.Success -> handleSuccessSetupPassword(authResponse.result, presenter)
            is Response.Error -> presenter.onPasswordSetError(authResponse.error)
        }
    }

    /**
     * Same order as the end of savePassword: save the credential, refresh the user, announce
     * login, then notify the presenter.
     */
    private suspend fun handleSuccessSetupPassword(credential: Credential, presenter: SetupPasswordPresenter) {
        authRepository.saveCredential(credential)

        userRepository.updateOldUser()
        val user = userRepository.getCurrentUser(true)

        authenticationCallback.onLoggedIn(user)

        presenter.onPasswordSet()
    }

    private fun getPasswordComplexity(
        complexityRegexData: PasswordComplexityRegexData,
        passwordToMatch: String,
    ): PasswordComplexity {
        val hard = complexityRegexData.hard
        val medium = complexityRegexData.medium
        // If both patterns are blank, the result is NONE and no regex is compiled. If only one is
        // blank, that empty pattern matches only an empty password.
        return if (hard.isBlank() && medium.isBlank()) {
            PasswordComplexity.NONE
        } else {
            when {
                // Hard is tried first, so a password matching both patterns is DIFFICULT. matches
                // needs the whole password to fit: with medium "[a-z]+", "abc" is MEDIUM but
                // "abc1" falls to EASY.
                hard.toRegex().matches(passwordToMatch) -> PasswordComplexity.DIFFICULT
                medium.toRegex().matches(passwordToMatch) -> PasswordComplexity.MEDIUM
                else -> PasswordComplexity.EASY
            }
        }
    }

    @StringRes
    private fun getPasswordComplexityInfoTextResId(passwordComplexity: PasswordComplexity): Int? {
        // Only EASY gets an info text resource; NONE, MEDIUM and DIFFICULT yield null.
        var infoTextResId: Int? = null
        when (passwordComplexity) {
            PasswordComplexity.EASY -> infoTextResId = R.string.password_complexity_easy_info_text
            else -> {
                infoTextResId = null
            }
        }
        return infoTextResId
    }
}
