/*
 * Local store for the push token and its status; getSavedToken returns a non-null String.
 */
package kz.albevo.pushsubscriber.data.datasources

import kz.albevo.pushsubscriber.domain.model.TokenStatus

internal interface PushLocalDataSource {
    fun getSavedToken(): String
    fun changeTokenStatus(status: TokenStatus)
    fun saveToken(token: String)
    fun getTokenStatus(): TokenStatus
}
