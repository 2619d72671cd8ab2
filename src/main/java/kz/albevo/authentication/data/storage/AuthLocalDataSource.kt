package kz.albevo.authentication.data.storage

import kz.albevo.authentication.domain.model.AuthInfo

/**
 * This local data source is used to cache auth info for auth entry point.
 * It saves and read auth info using provided key.
 */
interface AuthLocalDataSource {
    /**
     * Keyed by login; returns null when nothing is cached or the entry has expired.
     */
    fun getCachedAuthInfo(login: String): AuthInfo?
    fun cacheAuthInfo(login: String, authInfo: AuthInfo)
    fun removeCachedAuthInfo(login: String)
}
