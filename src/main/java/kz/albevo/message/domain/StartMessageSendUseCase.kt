/*
 * Single-action contract to start message sending, which a lambda can implement.
 */
package kz.albevo.message.domain

fun interface StartMessageSendUseCase {
    fun execute()
}
