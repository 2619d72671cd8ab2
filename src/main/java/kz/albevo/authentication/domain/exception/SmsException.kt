/*
 * When no errorCode is given, it falls back to SMS_NON_ERROR_CODE (-1); the generated equality
 * compares message and errorCode.
 */
package kz.albevo.authentication.domain.exception

data class SmsException(
    override val message: String,
    val errorCode: Int = SMS_NON_ERROR_CODE
) : Exception(message)
