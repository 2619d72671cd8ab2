/*
 * Runs password login, logout and auth-info requests against the repositories. login checks its
 * input locally first and returns an error Response, without calling the repository, when the
 * login or password is rejected. Only a successful authenticate result is saved, and then the user
 * is refreshed and the callback notified. logout clears the credential, notifies the callback and
 * then drops the user cache.
 */
package kz.albevo.authentication.domain

import kz.albevo.authentication.R
import kz.albevo.authentication.domain.exception.EmptyPasswordException
import kz.albevo.authentication.domain.exception.InvalidInputException
import kz.albevo.authentication.domain.model.AuthInfo
import kz.albevo.authentication.domain.model.AuthModuleConfig
import kz.albevo.authentication.domain.model.Credential
import kz.albevo.authentication.domain.model.PasswordForm
import kz.albevo.authentication.domain.model.SafetyTokenData
import kz.albevo.authentication.domain.model.User
import kz.albevo.authentication.validator.LoginValidator
import kz.albevo.network.extension.toLegacyResponse
import kz.albevo.network.model.Response
import kz.albevo.sdk.util.domain.global.application.ResourceManager
import kz.albevo.sdk.util.model.getOrNull

class AuthInteractor internal constructor(
    private val projectConfig: AuthModuleConfig,
    private val authRepository: AuthRepository,
    private val userRepository: UserRepository,
    private val resourceManager: ResourceManager,
    private val loginValidator: LoginValidator,
    private val authenticationCallback: AuthenticationCallback,
) {

    suspend fun login(
        login: String,
        password: String,
    ): Response<Credential> {
        // The failure message depends on what the rejected login looks like (see getErrorMessage),
        // and inputValue carries the raw login back to the caller.
        if (!loginValidator.isValid(login)) {
            return Response(
                InvalidInputException(
                    message = getErrorMessage(login),
                    inputValue = login
                )
            )
        }
        // Empty is checked before blank so each case gets its own message. "" yields the
        // empty-password text and "   " yields the whitespace text.
        if (password.isEmpty()) {
            return Response(
                EmptyPasswordException(
                    resourceManager.getString(R.string.layout_auth_email_empty_password)
                )
            )
        }
        if (password.isBlank()) {
            return Response(
                EmptyPasswordException(
                    resourceManager.getString(R.string.layout_auth_email_whitespace_password)
                )
            )
        }
        val passwordForm = PasswordForm(
            login = login,
            password = password,
            project = projectConfig.projectName,
        )
        val response = authRepository.authenticate(passwordForm)
        // getOrNull gives the credential only on success, so a failed authenticate skips saving
        // and the callback. The same response is then converted to the network Response type this
        // method returns.
        onLoginResponseReceived(response.getOrNull())
        return response.toLegacyResponse()
    }

    suspend fun logout() {
        authRepository.clearCredential()
        authenticationCallback.onLoggedOut()
        userRepository.clearCache()
    }

    suspend fun getAuthInfo(
        login: String,
        isRestore: Boolean,
        safetyToken: SafetyTokenData = SafetyTokenData.Empty
    ): Response<AuthInfo> =
        authRepository.requestAuthInfo(
            login = login,
            project = projectConfig.projectName,
            isRestore = isRestore,
            safetyToken = safetyToken
        )

    /**
     * The credential is saved before updateOldUser and getCurrentUser(true) run, so those calls
     * happen with it in place. onLoggedIn receives whatever user comes back, including null.
     */
    private suspend fun onLoginResponseReceived(credential: Credential?) {
        if (credential == null) {
            return
        }

        authRepository.saveCredential(credential)

        userRepository.updateOldUser()

        val user: User? = userRepository.getCurrentUser(true)

        authenticationCallback.onLoggedIn(user)
    }

    /**
     * Email is checked before phone, so a login matching both gets the invalid-email message, and
     * anything else gets the generic invalid-login text.
     */
    private fun getErrorMessage(login: String): String {
        return when {
            loginValidator.isEmailLogin(login) ->
                resourceManager.getString(R.string.layout_auth_email_invalid_email)
            loginValidator.isPhoneNumber(login) ->
                resourceManager.getString(R.string.layout_auth_email_invalid_phone)
            else ->
                resourceManager.getString(R.string.layout_auth_email_invalid_login)
        }
    }
}
