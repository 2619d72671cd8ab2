/*
 * Passes each online-status read, write and clear straight to the data source, with no caching or
 * mapping of its own.
 */
package kz.albevo.message.data

import kotlinx.coroutines.flow.Flow

import kz.albevo.message.conversations.domain.OnlineStatusesRepository
import kz.albevo.messaging.domain.model.OnlineStatus

/**
 * Default implementation of the [OnlineStatusesRepository].
 */
class DefaultOnlineStatusesRepository(
    private val onlineStatusesDataSource: OnlineStatusesDataSource,
) : OnlineStatusesRepository {
    /**
     * Suspends for as long as the data source's upsert does.
     */
    override suspend fun upsert(status: OnlineStatus) = onlineStatusesDataSource.upsert(status)
    override fun getOnlineStatusesOfChannels(): Flow<List<OnlineStatus>> =
        onlineStatusesDataSource.getOnlineStatusesOfChannels()

    override fun clearOnlineStatusesOfChannels() =
        onlineStatusesDataSource.clearOnlineStatusesOfChannels()
}
