/*
 * Merges saved-search messages only when the conversation count loads and reports threads;
 * otherwise it returns without calling the saved-searches repository.
 */
package kz.dalbebex.search.savedsearches.domain

import kz.albevo.message.domain.merge.MergeMessageRepository
import kz.albevo.message.domain.merge.model.ConversationCount
import kz.albevo.sdk.util.model.getOrNull

internal class MergeSavedSearchMessagesUseCase(
    private val mergeMessageRepository: MergeMessageRepository,
    private val savedSearchesRepository: SavedSearchesRepository,
) {

    fun execute() {
        mergeMessageRepository.getConversationCount()
            .getOrNull()
            ?.takeIf(ConversationCount::hasThreads)
            ?: return
        // The merge result is discarded, so a failed merge goes unreported.
        savedSearchesRepository.mergeSavedSearchMessages()
    }
}
