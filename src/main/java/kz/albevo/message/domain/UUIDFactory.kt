/*
 * Supplies a new UUID as a String; a lambda can implement it.
 */
package kz.albevo.message.domain

fun interface UUIDFactory {
    fun createUUID(): String
}
