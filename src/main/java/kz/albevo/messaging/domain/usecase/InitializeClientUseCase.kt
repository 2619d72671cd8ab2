/*
 * Single-step use case that asks the client holder to create its client.
 */
package kz.albevo.messaging.domain.usecase

import kz.albevo.messaging.domain.ClientHolder

class InitializeClientUseCase(
    private val clientHolder: ClientHolder,
) {

    fun execute() = clientHolder.create()
}
