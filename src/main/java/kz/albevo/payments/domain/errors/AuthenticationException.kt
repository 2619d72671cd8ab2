/*
 * Error for rejected credentials; carries a message and no cause.
 */
package kz.albevo.payments.domain.errors

class AuthenticationException(error: String) : ResponseException(error, null)
