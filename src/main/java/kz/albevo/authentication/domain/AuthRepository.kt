/*
 * Declares the data operations behind authentication: storing and clearing the credential,
 * fetching cached, password or code auth info, authenticating with a password or code form, and
 * reading password complexity rules. Two result types appear, the non-suspending sdk util
 * Response<T, Exception> and the network Response, so callers convert between them as
 * AuthInteractor does.
 */
package kz.albevo.authentication.domain

import kz.albevo.authentication.domain.model.AuthInfo
import kz.albevo.authentication.domain.model.CodeAuthInfo
import kz.albevo.authentication.domain.model.CodeForm
import kz.albevo.authentication.domain.model.Credential
import kz.albevo.authentication.domain.model.PasswordForm
import kz.albevo.authentication.domain.model.SafetyTokenData
import kz.albevo.authentication.password.data.model.PasswordComplexityRegexData
import kz.albevo.sdk.util.model.Response

interface AuthRepository {

    suspend fun clearCredential()

    suspend fun saveCredential(credential: Credential)

    fun requestPasswordComplexityAvailability(): Response<Boolean, Exception>

    fun requestPasswordComplexityRegex(): Response<PasswordComplexityRegexData, Exception>

    fun requestCachedAuthInfo(login: String): Response<AuthInfo, Exception>

    suspend fun requestCodeAuthInfo(
        login: String,
        project: String,
        isRestore: Boolean,
        isCodeAuth: Boolean,
        safetyToken: SafetyTokenData = SafetyTokenData.Empty
    ): kz.albevo.network.model.Response<CodeAuthInfo>

    /**
     * isCodeAuth defaults to false, so callers that omit it, such as AuthInteractor.getAuthInfo,
     * ask for password auth info. safetyToken defaults to SafetyTokenData.Empty.
     */
    suspend fun requestAuthInfo(
        login: String,
        project: String,
        isRestore: Boolean,
        isCodeAuth: Boolean = false,
        safetyToken: SafetyTokenData = SafetyTokenData.Empty
    ): kz.albevo.network.model.Response<AuthInfo>

    fun authenticate(passwordForm: PasswordForm): Response<Credential, Exception>

    fun requestAuthCredential(codeForm: CodeForm): kz.albevo.network.model.Response<Credential>

    fun requestAuthCredential(passwordForm: PasswordForm): kz.albevo.network.model.Response<Credential>

    suspend fun getRequestedCodeAuthInfo(): CodeAuthInfo?

    fun getLogin(): String?
}
