/*
 * Data class that passes message and code up to ServerResponseException and adds a CodeAuthInfo in
 * details; its generated equals and copy cover all three properties.
 */
package kz.albevo.authentication.domain.exception

import kz.albevo.authentication.domain.model.CodeAuthInfo
import kz.albevo.network.exception.ServerResponseException

data class SmsConfirmationException(
    override val message: String,
    val code: Int,
    val details: CodeAuthInfo
) : ServerResponseException(message, code)
