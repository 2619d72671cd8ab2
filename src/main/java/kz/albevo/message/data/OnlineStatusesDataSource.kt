/*
 * Keeps the latest OnlineStatus for each channel in a StateFlow. upsert replaces the entry with
 * the same channel or appends a new one, and collectors of getOnlineStatusesOfChannels receive
 * each new list.
 */
package kz.albevo.message.data

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kz.albevo.messaging.domain.model.OnlineStatus

private const val NOT_FOUND_INDEX: Int = -1

class OnlineStatusesDataSource {

    private val onlineStatusesOfChats = MutableStateFlow(emptyList<OnlineStatus>())

    suspend fun upsert(status: OnlineStatus) {
        // Works on a copy so a list that was already emitted is never mutated.
        val updatedOnlineStatuses = onlineStatusesOfChats.value.toMutableList()

        val foundIndex = updatedOnlineStatuses.indexOfFirst { it.channel == status.channel }

        if (foundIndex == NOT_FOUND_INDEX) {
            updatedOnlineStatuses += status
        } else {
            updatedOnlineStatuses[foundIndex] = status
        }

        onlineStatusesOfChats.emit(updatedOnlineStatuses)
    }

    fun getOnlineStatusesOfChannels(): Flow<List<OnlineStatus>> = onlineStatusesOfChats

    fun clearOnlineStatusesOfChannels() {
        onlineStatusesOfChats.value = emptyList()
    }
}
