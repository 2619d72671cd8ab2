/*
 * Hides where the auth token string comes from behind one call.
 */
package kz.dalbebex.api.bff

interface AuthTokenProvider {
    fun getAuthToken(): String
}
