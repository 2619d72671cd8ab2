/*
 * Implements the phone list repository on top of the user repository, the phone settings
 * interactor and the change-phone remote source. Reading and removing phones delegate to those
 * sources and convert their results with toNewResponse. Changing a number takes two steps:
 * requestChangePhoneSms obtains the code parameters and caches them per new number in the auth
 * local store, then confirmChangePhone submits the code. Successful HTTP bodies are still
 * inspected for status, confirmation and code-already-sent fields, and these become
 * ChangePhoneException errors where needed. Exceptions from the change-phone remote calls are
 * returned as Response.Error rather than thrown.
 */
package kz.albevo.authentication.settings.phonelist.data

import com.fasterxml.jackson.core.JsonParseException

import kotlinx.coroutines.runBlocking

import kz.albevo.authentication.data.model.ApiAuthInfo
import kz.albevo.authentication.data.model.ApiAuthInfoDetails
import kz.albevo.authentication.data.storage.AuthLocalDataSource
import kz.albevo.authentication.domain.PhoneSettingsInteractor
import kz.albevo.authentication.domain.UserRepository
import kz.albevo.authentication.domain.model.CodeAuthInfo
import kz.albevo.authentication.domain.model.LoginType
import kz.albevo.authentication.domain.model.Phone
import kz.albevo.authentication.settings.phonelist.domain.PhoneListRepository
import kz.albevo.authentication.settings.phonelist.domain.error.ChangePhoneException
import kz.albevo.authentication.settings.phonelist.domain.model.Contacts
import kz.albevo.network.extension.toNewResponse
import kz.albevo.sdk.util.model.Response

internal class DefaultPhoneListRepository(
    private val phoneSettingsInteractor: PhoneSettingsInteractor,
    private val changePhoneNumberRemoteDataSource: ChangePhoneNumberRemoteDataSource,
    private val userRepository: UserRepository,
    private val authLocalDataSource: AuthLocalDataSource
) : PhoneListRepository {

    override fun getPhoneNumbers(): Response<Contacts, Exception> {
        // Uses the cache-skipping user fetch. An error passes through unchanged, and a success
        // keeps only phones, email and the add-phone flag.
        return when (val response = userRepository.getCurrentUserSkipCache().toNewResponse()) {
            is Response.Error -> response
            is Response.Success -> {
                Response.Success(
                    Contacts(
                        response.result.phones,
                        response.result.email,
                        response.result.allowAddPhone
                    )
                )
            }
        }
    }

    override fun removePhoneNumber(phone: Phone): Response<Unit, Exception> {
        // runBlocking blocks the calling thread until the deletion completes, and a successful
        // payload is discarded and replaced by Unit.
        val response = runBlocking { phoneSettingsInteractor.deletePhone(phone).toNewResponse() }
        if (response is Response.Error) {
            return response
        }
        return Response.successUnit
    }

    override fun requestChangePhoneSms(
        oldPhone: String,
        newPhone: String,
        isMainPhone: Boolean
    ): Response<CodeAuthInfo, Exception> {
        // A code request already cached for this new number is returned without any network call.
        // The cache is keyed by newPhone alone, not by oldPhone or the main flag.
        val cachedAuthInfo = authLocalDataSource.getCachedAuthInfo(newPhone)
        if (cachedAuthInfo != null && cachedAuthInfo is CodeAuthInfo) {
            return Response.Success(cachedAuthInfo)
        }
        // Exceptions from the synchronous network call, such as I/O failures, become
        // Response.Error instead of propagating.
        val changePhoneSmsResponse = try {
            changePhoneNumberRemoteDataSource.requestChangePhoneSms(
                oldPhone,
                newPhone,
                isMainPhone
            )
        } catch (exception: Exception) {
            Response.Error(exception)
        }
        return when (changePhoneSmsResponse) {
            is Response.Error -> {
                changePhoneSmsResponse
            }
            is Response.Success -> {
                val codeAlreadySentErrorCode = changePhoneSmsResponse.result
                    .getCodeAlreadySentApiError()
                // The code-already-sent check runs before the status check, so a reply with code 1
                // or 103 and details yields an error carrying retry data rather than a plain API
                // error. If details is null, that check returns null and the status decides.
                when {
                    codeAlreadySentErrorCode != null -> {
                        Response.Error(codeAlreadySentErrorCode)
                    }
                    changePhoneSmsResponse.result.getApiError() != null -> {
                        Response.Error(changePhoneSmsResponse.result.getApiError()!!)
                    }
                    else -> {
                        // Caching happens only after mapping succeeds, so a reply that fails to
                        // map is never stored.
                        try {
                            val codeAuthInfo =
                                changePhoneSmsResponse.result.mapToCodeAuthInfo()
                            authLocalDataSource.cacheAuthInfo(newPhone, codeAuthInfo)
                            Response.Success(codeAuthInfo)
                        } catch (exception: Exception) {
                            // A JsonParseException is rewrapped as an IllegalArgumentException
                            // that keeps its message, and every other exception is returned as is.
                            when (exception) {
                                is JsonParseException -> {
                                    Response.Error(
                                        IllegalArgumentException(
                                            "Unable to parse response ${exception.message}"
                                        )
                                    )
                                }
                                else -> {
                                    Response.Error(exception)
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    override fun confirmChangePhone(
        oldPhone: String,
        newPhone: String,
        code: String,
        isMainPhone: Boolean
    ): Response<Unit, Exception> {
        // As in requestChangePhoneSms, a thrown exception becomes an error result, but no cached
        // value is consulted here.
        val confirmChangePhoneResponse: Response<ApiAuthInfo, Exception> = try {
            changePhoneNumberRemoteDataSource.confirmChangePhone(
                oldPhone,
                newPhone,
                code,
                isMainPhone
            )
        } catch (exception: Exception) {
            Response.Error(exception)
        }
        return when (confirmChangePhoneResponse) {
            is Response.Error -> {
                confirmChangePhoneResponse
            }
            is Response.Success -> {
                val apiError = confirmChangePhoneResponse.result.getApiError()
                val confirmChangeApiError = confirmChangePhoneResponse.result.getConfirmedApiError()
                // A non-ok status wins over the confirmation flag. For example, status "ok" with
                // confirmed false yields the confirmation error, while confirmed null or true
                // counts as success.
                when {
                    apiError != null -> {
                        Response.Error(apiError)
                    }
                    confirmChangeApiError != null -> {
                        Response.Error(confirmChangeApiError)
                    }
                    else -> Response.successUnit
                }
            }
        }
    }

    private fun ApiAuthInfo.getApiError(): ChangePhoneException? {
        // Any status not equal to "ok" (case-sensitive) becomes an API error built from the
        // reply's error text and error code.
        return if (status == SUCCESS_STATUS) {
            null
        } else {
            ChangePhoneException.ApiError(error, errorCode)
        }
    }

    private fun ApiAuthInfo.getConfirmedApiError(): ChangePhoneException? {
        // This is true only when confirmed is explicitly false, so a missing confirmed field is
        // treated as confirmed.
        return if (confirmed != true && confirmed != null) {
            ChangePhoneException.ApiError(error, errorCode)
        } else {
            null
        }
    }

    private fun ApiAuthInfo.getCodeAlreadySentApiError(): ChangePhoneException? {
        // Both codes mean an SMS was already sent. The error keeps the server message and code,
        // plus nbChars and retryAfter taken from details.
        return if (code == CODE_ALREADY_SENT || code == CODE_ALREADY_SENT_V2) {
            details?.let { ChangePhoneException.ApiError(message, code, it.mapAuthInfoDetailsToCodeAuthInfo()) }
        } else {
            null
        }
    }

    /**
     * Both fields must be present. A null throws NullPointerException, which requestChangePhoneSms
     * catches and returns as an error.
     */
    private fun ApiAuthInfo.mapToCodeAuthInfo(): CodeAuthInfo =
        CodeAuthInfo(
            LoginType.Phone,
            nbChars!!,
            retryAfter!!
        )

    /**
     * The details values are passed straight through without null assertions.
     */
    private fun ApiAuthInfoDetails.mapAuthInfoDetailsToCodeAuthInfo(): CodeAuthInfo =
        CodeAuthInfo(LoginType.Phone, nbChars, retryAfter)
}
