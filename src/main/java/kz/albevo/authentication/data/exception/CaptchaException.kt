/*
 * ServerResponseException carrying an API error code plus a flag marking integrity errors.
 */
package kz.albevo.authentication.data.exception

import kz.albevo.network.exception.ServerResponseException

class CaptchaException(message: String, apiErrorCode: Int, val isIntegrityError: Boolean) :
    ServerResponseException(message, apiErrorCode)
