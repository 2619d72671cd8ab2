/*
 * Single-action contract for initializing messaging, which a lambda can implement.
 */
package kz.albevo.message.domain

fun interface MessageInitializeUseCase {

    fun execute()

}
