/*
 * Result of setting a service. When not supplied, message defaults to empty and errorCode to -1.
 */
package kz.dalbebex.payment.model

private const val DEFAULT_ERROR_CODE = -1
private const val EMPTY_MESSAGE = ""

data class UserSetServiceResult(
    val status: UserSetServiceResultStatus,
    val message: String = EMPTY_MESSAGE,
    val errorCode: Int = DEFAULT_ERROR_CODE
)
