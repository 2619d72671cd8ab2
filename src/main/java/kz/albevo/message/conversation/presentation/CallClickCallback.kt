/*
 * Relays a call tap to the presenter unchanged. It passes the recipients list plus the optional ad
 * id and feed item hash id, either of which may be null.
 */
package kz.albevo.message.conversation.presentation

internal class CallClickCallback(
    private val presenter: ConversationContract.Presenter
) : (List<String>, Long?, String?) -> Unit {
    override fun invoke(recipients: List<String>, adId: Long?, feedItemHashId: String?) {
        presenter.onCallClicked(recipients, adId, feedItemHashId)
    }
}
