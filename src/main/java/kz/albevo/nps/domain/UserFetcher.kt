/*
 * Supplies an email address, which an implementation may return as null.
 */
package kz.albevo.nps.domain

interface UserFetcher {
    fun getEmail(): String?
}
