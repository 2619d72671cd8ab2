/*
 * Sends the two steps of a phone number change to the backend: first a request for a confirmation
 * SMS, then a confirmation with the received code. Both endpoint paths come from the injected
 * config data. When a path is null, no request is sent and an error result is returned instead.
 * Each request runs synchronously through execute() on the calling thread, and toApiResponse
 * converts the Retrofit reply into the shared Response type. Exceptions thrown by execute() are
 * not caught here and reach the caller, where the repository wraps them.
 */
package kz.albevo.authentication.settings.phonelist.data

import kz.albevo.authentication.data.model.ApiAuthInfo
import kz.albevo.authentication.settings.phonelist.domain.error.ChangePhoneException
import kz.albevo.authentication.settings.phonelist.presentation.model.PhoneListConfigData
import kz.albevo.sdk.util.model.Response

internal class ChangePhoneNumberRemoteDataSource(
    private val changePhoneNumberRemoteApiService: ChangePhoneNumberRemoteApiService,
    private val phoneListConfigData: PhoneListConfigData
) {

    fun requestChangePhoneSms(
        oldPhone: String,
        newPhone: String,
        isMainPhone: Boolean
    ): Response<ApiAuthInfo, Exception> {
        val requestChangePhoneSmsPostApiPath = phoneListConfigData.changePhoneSmsPostApiPath
        // A null path short-circuits to an IllegalArgumentException error without touching the
        // network.
        return if (requestChangePhoneSmsPostApiPath == null) {
            Response.Error(
                IllegalArgumentException("Request change phone sms path is empty or null")
            )
        } else {
            // The main flag goes over the wire as MAIN_PHONE_VALUE "1" or ADDITIONAL_PHONE_VALUE
            // "0", and execute() blocks until the reply arrives.
            changePhoneNumberRemoteApiService
                .changePhoneSendCode(
                    requestChangePhoneSmsPostApiPath,
                    oldPhone,
                    newPhone,
                    if (isMainPhone) MAIN_PHONE_VALUE else ADDITIONAL_PHONE_VALUE
                )
                .execute()
                .toApiResponse()
        }
    }

    fun confirmChangePhone(
        oldPhone: String,
        newPhone: String,
        code: String,
        isMainPhone: Boolean
    ): Response<ApiAuthInfo, Exception> {
        val confirmChangePhonePostApiPath = phoneListConfigData.confirmChangePhoneApiPath
        return if (confirmChangePhonePostApiPath == null) {
            Response.Error(IllegalArgumentException("Confirm change phone path is empty or null"))
        } else {
            changePhoneNumberRemoteApiService
                .changePhoneConfirmCode(
                    confirmChangePhonePostApiPath,
                    oldPhone,
                    newPhone,
                    code,
                    if (isMainPhone) MAIN_PHONE_VALUE else ADDITIONAL_PHONE_VALUE
                )
                .execute()
                .toApiResponse()
        }
    }

    /**
     * Any non-null body counts as success, even when it reports a failure inside, because status
     * fields are checked later by the repository. Without a body, the error message is the error
     * body text if there is one, otherwise the HTTP status message, and it is paired with the HTTP
     * code.
     */
    private fun retrofit2.Response<ApiAuthInfo>.toApiResponse(): Response<ApiAuthInfo, ChangePhoneException> {
        return body()?.let { Response.Success(it) }
            ?: run {
                val message = errorBody()?.string() ?: message()
                Response.Error(
                    ChangePhoneException.NetworkError(message, code())
                )
            }
    }
}
