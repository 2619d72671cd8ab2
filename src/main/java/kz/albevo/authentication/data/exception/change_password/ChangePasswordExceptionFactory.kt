/*
 * Exception factory for change-password calls. It decodes 400 error bodies into a specific message
 * and API code, and leaves every other status to the base mapping.
 */
package kz.albevo.authentication.data.exception.change_password

import kz.albevo.authentication.data.exception.RetrofitExceptionFactory
import kz.albevo.network.exception.ResponseError
import kz.albevo.sdk.util.domain.global.application.ResourceManager

internal class ChangePasswordExceptionFactory(
    private val resourceManager: ResourceManager,
    private val changePasswordErrorMessageParser: ChangePasswordErrorMessageParser
) : RetrofitExceptionFactory(resourceManager) {

    override fun createException(statusCode: Int?, message: String?): ResponseError {
        // Only a 400 that has a body is parsed. A 400 with a null message goes to the base else
        // branch and gets the unknown-error string.
        if (statusCode != 400 || message == null) return super.createException(statusCode, message)
        val type = changePasswordErrorMessageParser.map(message)
        return ResponseError.ServerResponseError(
            msg = resourceManager.getString(type.messageRes),
            code = type.code
        )
    }
}
