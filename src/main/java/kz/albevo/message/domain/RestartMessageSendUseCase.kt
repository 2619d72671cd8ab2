/*
 * Single-action contract to restart message sending, which a lambda can implement.
 */
package kz.albevo.message.domain

fun interface RestartMessageSendUseCase {
    fun execute()
}
