/*
 * Single-action contract to stop message sending, which a lambda can implement.
 */
package kz.albevo.message.domain

fun interface StopMessageSendUseCase {
    fun execute()
}
