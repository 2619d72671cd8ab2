/*
 * Adapts the AuthApp calls for requesting a login code, confirming a phone and deleting a phone to
 * the UserAppClient contract. Each call sends the credential's token, or an empty string when
 * there is no credential or token, and runs through executeSafely with the exception factory. The
 * resulting SafeResponse is folded into a Response: transport failures are logged and passed
 * through, and replies the server marks as failed become ServerResponseException. The code request
 * also maps its reply to CodeAuthInfo, and LinkPhoneType values are turned into use-case strings
 * for the server.
 */
package kz.dalbebex.user

import kz.albevo.authentication.data.api.UserAppClient
import kz.albevo.authentication.domain.model.AuthInfo
import kz.albevo.authentication.domain.model.CodeAuthInfo
import kz.albevo.authentication.domain.model.Credential
import kz.albevo.authentication.domain.model.LinkPhoneType
import kz.albevo.authentication.domain.model.LoginType
import kz.albevo.authentication.domain.model.PasswordAuthInfo
import kz.albevo.authentication.domain.model.Phone
import kz.albevo.network.exception.ServerResponseException
import kz.albevo.network.model.Response
import kz.albevo.sdk.util.Logger
import kz.albevo.sdk.util.model.Response as SafeResponse
import kz.dalbebex.api.app.AuthApp
import kz.dalbebex.network.data.extension.executeSafely
import kz.dalbebex.network.exception.AbstractExceptionFactory
import kz.dalbebex.objects.auth.ApiAuthInfo

class DalbebexUserAppClient(
    private val authApp: AuthApp,
    private val exceptionFactory: AbstractExceptionFactory
) : UserAppClient {

    override fun getCodeAuthInfo(
        phoneNumber: String,
        credential: Credential?,
        linkUseCase: LinkPhoneType
    ): Response<CodeAuthInfo> = when (val response = authApp.getCodeAuthInfo(
        credential?.token ?: "",
        phoneNumber,
        getLinkUseCase(linkUseCase)
    ).executeSafely(exceptionFactory)) {
        is SafeResponse.Success -> response.result.run {
            // A failed reply is reported with its error text, then its message, then a dump of the
            // whole reply.
            if (this.hasError()) Response<CodeAuthInfo>(ServerResponseException(getErrorMessage()))
            else retrieveAuthResponse(this)
        }
        is SafeResponse.Error -> {
            // Logged here because the error is otherwise only handed back inside the Response.
            Logger.e(TAG, response.error.localizedMessage, response.error)
            Response<CodeAuthInfo>(response.error)
        }
    }

    override fun confirmPhoneNumber(
        phoneNumber: String,
        code: String,
        credential: Credential?,
        linkUseCase: LinkPhoneType
    ): Response<Boolean> = when (val response =
        authApp.confirmPhoneNumber(
            credential?.token ?: "",
            phoneNumber,
            code,
            getLinkUseCase(linkUseCase)
        ).executeSafely(exceptionFactory)
    ) {
        is SafeResponse.Success -> response.result.run {
            // Unlike deletePhone, this path keeps the server's errorCode in the exception.
            if (this.isOk()) Response<Boolean>(true)
            else Response<Boolean>(ServerResponseException(this.error(), this.errorCode))
        }
        is SafeResponse.Error -> {
            Logger.e(TAG, response.error.localizedMessage, response.error)
            Response<Boolean>(response.error)
        }
    }

    override fun deletePhone(phone: Phone, credential: Credential?): Response<Boolean> =
        when (val response = authApp.deletePhoneNumber(credential?.token ?: "", phone.number)
            .executeSafely(exceptionFactory)) {
            is SafeResponse.Success -> response.result.run {
                if (this.isOk()) Response<Boolean>(true)
                else Response<Boolean>(ServerResponseException(this.error()))
            }
            is SafeResponse.Error -> {
                Logger.e(TAG, response.error.localizedMessage, response.error)
                Response<Boolean>(response.error)
            }
        }

    /**
     * This path accepts only code auth, so a reply that maps to PasswordAuthInfo becomes an error
     * instead of a result.
     */
    private fun retrieveAuthResponse(info: ApiAuthInfo): Response<CodeAuthInfo> =
        when (val authResponse = map(info)) {
            is CodeAuthInfo -> Response<CodeAuthInfo>(authResponse)
            else -> Response<CodeAuthInfo>(ServerResponseException("Response is not code auth: $info"))
        }

    /**
     * The error text wins over the message when both are set.
     */
    private fun ApiAuthInfo.getErrorMessage(): String =
        error ?: message ?: "Response is not code auth: $this"

    // Code auth is used when the server says so or gives a code length
    private fun map(info: ApiAuthInfo): AuthInfo {
        val loginType = getLoginType(info)
        // For example, type "password" with nbChars 0 gives PasswordAuthInfo, type "password" with
        // nbChars 4 gives CodeAuthInfo with 4, and type "code" with nbChars 0 still gives
        // CodeAuthInfo with 0.
        return if (info.type != CODE && info.nbChars <= 0) PasswordAuthInfo(loginType)
        else CodeAuthInfo(loginType, info.nbChars, info.retryAfter)
    }

    /**
     * Any loginType other than exactly "phone" is treated as email.
     */
    private fun getLoginType(value: ApiAuthInfo): LoginType =
        if (value.loginType == PHONE) LoginType.Phone else LoginType.Email

    /**
     * The reply counts as failed unless status equals "ok" exactly, so case matters.
     */
    private fun ApiAuthInfo.hasError(): Boolean = status != OK_STATUS_VALUE

    /**
     * LinkPhoneType values not listed here all fall back to the advert posting use case.
     */
    private fun getLinkUseCase(linkUseCase: LinkPhoneType): String = when (linkUseCase) {
        LinkPhoneType.EditAdvert -> EDIT_USE_CASE
        LinkPhoneType.PostComment -> COMMENT_USE_CASE
        LinkPhoneType.PostMessages -> MESSAGE_USE_CASE
        LinkPhoneType.Settings -> SETTINGS_USE_CASE
        LinkPhoneType.AddMainPhone -> ADD_MAIN_PHONE_USE_CASE
        else -> POST_USE_CASE
    }
}

/**
 * These strings are sent to or compared with the server, so changing them changes the wire
 * protocol.
 */
private const val POST_USE_CASE = "advert_post"
private const val COMMENT_USE_CASE = "comment"
private const val EDIT_USE_CASE = "advert_edit"
private const val MESSAGE_USE_CASE = "message"
private const val SETTINGS_USE_CASE = "settings"
private const val ADD_MAIN_PHONE_USE_CASE = "add_main_phone"
private const val OK_STATUS_VALUE = "ok"
private const val CODE = "code"
private const val PHONE = "phone"
private val TAG: String = Logger.makeLogTag("DalbebexUserAppClient")
