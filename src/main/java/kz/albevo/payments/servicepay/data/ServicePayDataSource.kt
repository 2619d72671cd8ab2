/*
 * Runs the setService request synchronously and turns it into a Response.Success or
 * Response.Error. A result counts as success only when the body is non-null, the HTTP code is
 * exactly 200 and the body holds no recognised error marker. Any exception thrown while executing
 * becomes an error result, so callers never see a throw. Because execute() blocks, this must run
 * off the Android main thread.
 */
package kz.albevo.payments.servicepay.data

import kz.albevo.payments.domain.errors.NetworkFailureExceptionFactory
import kz.albevo.payments.domain.errors.ResponseException
import kz.albevo.payments.domain.errors.ServerResponseException
import kz.albevo.payments.servicepay.data.models.ApplyServiceData
import kz.albevo.sdk.util.model.Response

class ServicePayDataSource(
    private val servicePayApiService: ServicePayApiService,
    private val networkFailureExceptionFactory: NetworkFailureExceptionFactory
) {

    fun setService(applyService: ApplyServiceData): Response<Map<Any, Any>, ResponseException> {
        // skipLogChange is true only for the service key "auto_re".
        val skipLogChange = applyService.service.key == "auto_re"

        return try {
            val apiService = servicePayApiService.userSetService(
                anyStorage = applyService.shouldIgnoreStorage,
                storageId = when {
                    applyService.shouldIgnoreStorage -> null
                    else -> applyService.advertStorageId
                },
                name = applyService.service.key,
                comment = applyService.service.successComment,
                id = applyService.advertId.toString(),
                skipLogChange = skipLogChange,
                messageThreadId = applyService.messageId,
                services = applyService.service.services
            ).execute()
            apiService.toApiResponse()
        } catch (exception: Exception) {
            Response.Error(ServerResponseException(exception.localizedMessage))
        }
    }

    private fun retrofit2.Response<Map<Any, Any>>.toApiResponse(): Response<Map<Any, Any>, ResponseException> {
        val data = body()
        // Non-2xx responses have a null body, since Retrofit puts their content in the error body,
        // so they take this branch with the HTTP code.
        return if (data == null) {
            Response.Error(
                networkFailureExceptionFactory.createException(
                    serverErrorCode = code(),
                    message = errorBody()?.string() ?: message()
                )
            )
        } else {
            // A 2xx other than 200 with a body, such as 201, is still treated as an error.
            if (code() == SUCCESS_CODE) {
                val serverError = getServerError(data)
                if (serverError != null) {
                    Response.Error(serverError)
                } else {
                    Response.Success(data)
                }
            } else {
                Response.Error(
                    networkFailureExceptionFactory.createException(
                        serverErrorCode = code(),
                        message = errorBody()?.string() ?: message()
                    )
                )
            }
        }
    }

    /**
     * Two error shapes are recognised. If "status" is present it decides alone:
     * {"status":"error","code":5,"message":"x"} gives an exception with message "x" and code 5,
     * but {"status":"ok","error_code":3} gives null. Without "status", any "error_code" gives an
     * error whose text is the "error" entry. Missing text becomes empty, and a code that is not an
     * Int becomes 0.
     */
    private fun getServerError(data: Map<Any, Any>): ServerResponseException? {
        return if (data.containsKey(STATUS)) {
            val status = data[STATUS]
            if (ERROR == status && data.containsKey(CODE) && data.containsKey(MESSAGE_PARAMETER)) {
                ServerResponseException(
                    (data[MESSAGE_PARAMETER] as? String).orEmpty(),
                    data[CODE] as? Int ?: 0
                )
            } else {
                null
            }
        } else if (data.containsKey(ERROR_CODE)) {
            ServerResponseException(
                (data[ERROR] as? String).orEmpty(),
                data[ERROR_CODE] as? Int ?: 0
            )
        } else {
            null
        }
    }
}

/**
 * Only an exact 200 lets the body be checked for success.
 */
private const val SUCCESS_CODE = 200

private const val CODE = "code"

private const val MESSAGE_PARAMETER = "message"

private const val ERROR = "error"

private const val ERROR_CODE = "error_code"

private const val STATUS = "status"
