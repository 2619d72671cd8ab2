/*
 * Recreates the client: first destroys the holder's current client, then runs the initialize use
 * case to create a new one.
 */
package kz.albevo.messaging.domain.usecase

import kz.albevo.messaging.domain.ClientHolder

class ReinitializeClientUseCase(
    private val clientHolder: ClientHolder,
    private val initializeClientUseCase: InitializeClientUseCase
) {

    fun execute() {
        clientHolder.destroy()
        initializeClientUseCase.execute()
    }
}
