/*
 * Exception that keeps an extra string, inputValue, next to its required message.
 */
package kz.albevo.authentication.domain.exception

class InvalidInputException(
    override val message: String,
    val inputValue: String
) : Exception(message)
