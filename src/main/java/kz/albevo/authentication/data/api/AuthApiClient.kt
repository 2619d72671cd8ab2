/*
 * Declares the authentication network calls: looking up auth info for a login, sending a code to
 * it, and exchanging a code form or a password form for credentials. The two lookup calls take an
 * optional safety token, and every call returns a network Response wrapping the API model.
 */
package kz.albevo.authentication.data.api

import kz.albevo.authentication.data.model.ApiAuthInfo
import kz.albevo.authentication.data.model.ApiCredential
import kz.albevo.authentication.domain.model.CodeForm
import kz.albevo.authentication.domain.model.PasswordForm
import kz.albevo.authentication.domain.model.SafetyTokenData
import kz.albevo.network.model.Response

internal interface AuthApiClient {

    fun getInfoAuth(
        login: String,
        project: String,
        isRestore: Boolean,
        safetyToken: SafetyTokenData = SafetyTokenData.Empty
    ): Response<ApiAuthInfo>

    fun sendCode(
        login: String,
        project: String,
        safetyToken: SafetyTokenData = SafetyTokenData.Empty
    ): Response<ApiAuthInfo>

    fun authenticate(codeForm: CodeForm): Response<ApiCredential>

    fun authenticate(passwordForm: PasswordForm): Response<ApiCredential>
}
