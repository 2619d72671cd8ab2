/*
 * Plain exception type that requires a message, overriding it and passing it to Exception's
 * constructor.
 */
package kz.albevo.authentication.domain.exception

class EmptyPasswordException(
    override val message: String
) : Exception(message)
