/*
 * Produces a random version-4 UUID in its standard 36-character string form.
 */
package kz.albevo.message.data

import java.util.UUID

import kz.albevo.message.domain.UUIDFactory

internal class DefaultUUIDFactory : UUIDFactory {

    override fun createUUID(): String = UUID.randomUUID().toString()
}
