/*
 * Passes a request to clear the stored online statuses of channels to the repository.
 */
package kz.albevo.message.conversations.domain

class ClearOnlineStatusesFlowUseCase(
    private val onlineStatusesRepository: OnlineStatusesRepository
) {
    fun execute() = onlineStatusesRepository.clearOnlineStatusesOfChannels()
}
