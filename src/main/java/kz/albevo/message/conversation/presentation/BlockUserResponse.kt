/*
 * Blocks the conversation whose id was fixed at construction and returns the repository's
 * blockConversation result.
 */
package kz.albevo.message.conversation.presentation

internal class BlockUserResponse(
    private val presenter: ConversationPresenter,
    private val conversationId: Long
) {

    suspend operator fun invoke() = presenter.conversationRepository.blockConversation(conversationId)
}
