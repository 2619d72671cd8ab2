/*
 * A contract for storing channel online statuses. upsert suspends to write one status, the flow
 * streams lists, and clearing is a plain call that does not suspend.
 */
package kz.albevo.message.conversations.domain

import kotlinx.coroutines.flow.Flow

import kz.albevo.messaging.domain.model.OnlineStatus

interface OnlineStatusesRepository {

    suspend fun upsert(status: OnlineStatus)

    fun getOnlineStatusesOfChannels(): Flow<List<OnlineStatus>>

    fun clearOnlineStatusesOfChannels()
}
