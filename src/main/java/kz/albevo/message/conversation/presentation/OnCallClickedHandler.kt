/*
 * Adapts the presenter's onCallClicked to a three-argument function type and passes the arguments
 * through unchanged.
 */
package kz.albevo.message.conversation.presentation

internal class OnCallClickedHandler(private val receiver: ConversationPresenter) : (List<String>, Long?, String?) -> Unit {

    override fun invoke(p1: List<String>, p2: Long?, p3: String?) {
        receiver.onCallClicked(p1, p2, p3)
    }
}
