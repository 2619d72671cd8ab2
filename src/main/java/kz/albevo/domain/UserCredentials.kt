/*
 * Exposes a phone id and two nullable user ids, one cached and one local.
 */
package kz.albevo.domain

interface UserCredentials {
    fun phoneId(): String?
    fun cachedUserId(): Long?
    fun localUserId(): Long?
}
