/*
 * Turns failures from phone confirmation requests into SmsCodeConfirmationError values. Wrong-code
 * responses become a WrongCode state and everything else becomes a RequestFailed event carrying
 * display text. Server exceptions, server response errors, network failures and
 * ChangePhoneException each go through their own branch, and change-phone messages come from the
 * injected ChangePhoneErrorFactory.
 */
package kz.albevo.phone_confirmation.confirm_sms.presentation

import java.net.UnknownHostException
import java.util.concurrent.TimeoutException

import kz.albevo.authentication.presentation.SmsCodeConfirmationError
import kz.albevo.authentication.settings.phonelist.domain.error.ChangePhoneException
import kz.albevo.authentication.settings.phonelist.presentation.ChangePhoneErrorFactory
import kz.albevo.network.exception.NoConnectionException
import kz.albevo.network.exception.ResponseError
import kz.albevo.network.exception.ServerResponseException
import kz.albevo.phone_confirmation.R
import kz.albevo.sdk.util.domain.global.application.ResourceManager

/**
 * HTTP status for an internal server error. In that case the server's message is replaced by the
 * generic retry text.
 */
private const val INTERNAL_SERVER_ERROR = 500
/**
 * API error code that ServerResponseException and ChangePhoneException.ApiError use to mean the
 * confirmation code was wrong.
 */
private const val WRONG_CONFIRM_CODE = 5

internal class ConfirmSmsErrorFactory(
    private val resourceManager: ResourceManager,
    private val changePhoneErrorFactory: ChangePhoneErrorFactory
) {

    /**
     * Returns null, meaning nothing to show, for a null exception, for an unmatched exception
     * without a message, and for a ServerResponseError without a message.
     */
    fun getError(exception: Exception?): SmsCodeConfirmationError? {
        val error: SmsCodeConfirmationError?
        error = when (exception) {
            is ServerResponseException -> {
                getServerResponseException(exception)
            }
            is ResponseError.ServerResponseError -> {
                getServerResponseError(exception)
            }
            is NoConnectionException,
            is UnknownHostException,
            is TimeoutException -> {
                SmsCodeConfirmationError.Event.RequestFailed(
                    resourceManager.getString(R.string.phone_confirmation_error_no_internet_connection)
                )
            }
            is ChangePhoneException -> {
                getChangePhoneError(exception)
            }
            else -> {
                val errorMessage: String? = exception?.message
                if (errorMessage != null) SmsCodeConfirmationError.Event.RequestFailed(errorMessage) else null
            }
        }
        return error
    }

    private fun getServerResponseException(exception: ServerResponseException): SmsCodeConfirmationError {
        // For example, apiErrorCode 5 gives WrongCode with the server text. Any other code with
        // status 500 gives the retry text even if the server sent a message.
        return if (exception.apiErrorCode == WRONG_CONFIRM_CODE) {
            SmsCodeConfirmationError.State.WrongCode(exception.serverMessage)
        } else {
            val errorMessage: String =
                if (exception.serverStatusCode == INTERNAL_SERVER_ERROR) {
                    resourceManager.getString(kz.albevo.authentication.R.string.error_activate_retry)
                } else {
                    // Outside the 500 case, a null server message falls back to the retry text.
                    exception.serverMessage
                        ?: resourceManager.getString(kz.albevo.authentication.R.string.error_activate_retry)
                }
            SmsCodeConfirmationError.Event.RequestFailed(errorMessage)
        }
    }

    private fun getServerResponseError(error: ResponseError.ServerResponseError): SmsCodeConfirmationError? {
        // A server response error without a message produces no error at all.
        val errorMessage = error.message ?: return null
        // API error code 100 is treated as a wrong confirmation code
        return if (error.apiErrorCode == 100) {
            SmsCodeConfirmationError.State.WrongCode(errorMessage)
        } else {
            SmsCodeConfirmationError.Event.RequestFailed(errorMessage)
        }
    }

    private fun getChangePhoneError(exception: ChangePhoneException): SmsCodeConfirmationError {
        // Either the exception's own wrong-code check or code 5 counts as a wrong code, and only
        // for the ApiError subtype.
        return if (exception is ChangePhoneException.ApiError &&
            (exception.isWrongConfirmCode() || exception.code == WRONG_CONFIRM_CODE)
        ) {
            // A wrong code without a message still produces WrongCode, with an empty string as its
            // text.
            SmsCodeConfirmationError.State.WrongCode(exception.message ?: "")
        } else {
            SmsCodeConfirmationError.Event.RequestFailed(changePhoneErrorFactory.makeErrorMessage(exception))
        }
    }
}
