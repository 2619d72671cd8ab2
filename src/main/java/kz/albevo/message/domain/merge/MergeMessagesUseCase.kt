/*
 * Runs a message merge through the repository and notifies the presenter only when the merge
 * reports true.
 */
package kz.albevo.message.domain.merge

import kz.albevo.sdk.util.model.getOrNull

class MergeMessagesUseCase(private val mergeMessageRepository: MergeMessageRepository) {

    private var isInProgress = false

    fun execute(presenter: MergeMessagesPresenter) {
        // A call made while a merge is still running returns without merging.
        if (isInProgress)  return

        isInProgress = true

        // Only a result of exactly true notifies the presenter; null or false skips the callback.
        if (mergeMessageRepository.mergeMessages().getOrNull() == true) {
            presenter.onMessagesMerged()
        }

        isInProgress = false
    }
}
