/*
 * Message-only error used for 404 and for absent status codes.
 */
package kz.albevo.payments.domain.errors

class NotFoundException(error: String) : ResponseException(error, null)
