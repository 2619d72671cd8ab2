package kz.albevo.messaging.domain

/**
 * Exposes the client untyped, so users must know its concrete type.
 */
interface ClientProvider {

    val client: Any
}
