package kz.albevo.message.conversations.presentation.callback

/**
 * Open so subclasses can override only the events they care about and inherit no-ops for the rest.
 */
open class EmptyConversationsListCallback : ConversationsListCallback {

    override fun onFirstStart() {
        //do nothing
    }

    override fun onConversationClicked(conversationType: String?) {
        //do nothing
    }

    override fun onConversationDetailsClosed() {
        //do nothing
    }

    override fun onHiddenChanged() {
        //do nothing
    }

    override fun onAuthOpen() {
        //do nothing
    }

    override fun onConversationsListShown(conversationsListTypes: List<String>) {
        //do nothing
    }
}
