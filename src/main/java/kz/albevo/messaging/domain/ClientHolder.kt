/*
 * Extends ClientProvider with create and destroy calls that manage the lifecycle of the client it
 * exposes.
 */
package kz.albevo.messaging.domain

interface ClientHolder : ClientProvider {

    fun create()

    fun destroy()
}
