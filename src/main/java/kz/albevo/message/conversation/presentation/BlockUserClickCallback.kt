/*
 * Passes the clicked BlockButton to the presenter's onBlockUserClicked handler unchanged. The
 * callback itself holds no state besides the presenter.
 */
package kz.albevo.message.conversation.presentation

import kz.albevo.message.conversation.presentation.model.BlockButton

internal class BlockUserClickCallback(
    private val presenter: ConversationContract.Presenter
) : (BlockButton) -> Unit {
    override fun invoke(blockButton: BlockButton) {
        presenter.onBlockUserClicked(blockButton)
    }
}
