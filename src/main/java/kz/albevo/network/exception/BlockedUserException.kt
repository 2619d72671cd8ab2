/*
 * Exception type extending ServerResponseException that takes only a message and passes it on.
 */
package kz.albevo.network.exception

class BlockedUserException(
    message: String
) : ServerResponseException(message)
