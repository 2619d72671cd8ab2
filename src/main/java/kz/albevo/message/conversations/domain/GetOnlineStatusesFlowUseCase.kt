/*
 * Passes on the repository's flow of channel online statuses unchanged, so callers collect lists
 * of OnlineStatus from it.
 */
package kz.albevo.message.conversations.domain

import kotlinx.coroutines.flow.Flow

import kz.albevo.messaging.domain.model.OnlineStatus

class GetOnlineStatusesFlowUseCase(
    private val onlineStatusesRepository: OnlineStatusesRepository
) {
    fun execute(): Flow<List<OnlineStatus>> = onlineStatusesRepository.getOnlineStatusesOfChannels()
}
