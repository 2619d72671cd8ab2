/*
 * Declares the data operations behind a password change: fetching account info, sending and
 * checking a confirmation code or old password, authenticating and changing the password. Every
 * method returns a Response typed with its result and ResponseError.
 */
package kz.albevo.authentication.password.change_password.common.domain

import kz.albevo.authentication.domain.model.Credential
import kz.albevo.authentication.domain.model.PasswordForm
import kz.albevo.authentication.domain.model.SafetyTokenData
import kz.albevo.authentication.password.change_password.common.domain.model.ChangePasswordResult
import kz.albevo.authentication.password.change_password.common.domain.model.GetInfoAuthResult
import kz.albevo.authentication.password.change_password.common.domain.model.GetInfoResult
import kz.albevo.network.exception.ResponseError
import kz.albevo.sdk.util.model.Response

interface ChangePasswordRepository {

    fun getInfo(): Response<GetInfoResult, ResponseError>

    /**
     * The safety token defaults to SafetyTokenData.Empty, so callers may omit it.
     */
    fun sendCodeToPhoneOrEmail(
        login: String,
        safetyToken: SafetyTokenData = SafetyTokenData.Empty
    ): Response<GetInfoAuthResult, ResponseError>

    fun validateSmsCode(smsCode: String): Response<Boolean, ResponseError>

    fun validateOldPassword(oldPassword: String): Response<Boolean, ResponseError>

    fun authenticate(passwordForm: PasswordForm): Response<Credential, ResponseError>

    /**
     * smsCode and oldPassword are nullable, while newPassword and passwordAgain are always
     * required.
     */
    fun changePassword(
        smsCode: String?,
        oldPassword: String?,
        newPassword: String,
        passwordAgain: String
    ): Response<ChangePasswordResult, ResponseError>

}
