package kz.albevo.messaging.domain

/**
 * Exposes the client untyped, so users must know its concrete type; null until one is created.
 */
interface ClientProvider {

    fun getClient(): Any?
}
