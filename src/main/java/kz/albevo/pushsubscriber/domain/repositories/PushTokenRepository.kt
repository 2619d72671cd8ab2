/*
 * Token status storage that also saves and reads back the push token string.
 */
package kz.albevo.pushsubscriber.domain.repositories

internal interface PushTokenRepository : TokenStatusRepository {
    fun saveToken(token: String)
    fun getSavedToken(): String
}
