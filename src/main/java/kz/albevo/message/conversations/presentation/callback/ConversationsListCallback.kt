package kz.albevo.message.conversations.presentation.callback

/**
 * Interface for receiving different states of the conversations list.
 */
interface ConversationsListCallback {

    /**
     * Called when fragment will be opened for first time.
     */
    fun onFirstStart()

    /**
     * Called when a conversation is clicked.
     */
    fun onConversationClicked(conversationType: String?)

    /**
     * Called when conversation details are closed and fragment is returned.
     */
    fun onConversationDetailsClosed()

    /**
     * Called when fragment's visibility is changed.
     */
    fun onHiddenChanged()

    /**
     * Called if auth is opened
     */
    fun onAuthOpen()

    /**
     * Called when conversations list in fragment visible now.
     */
    fun onConversationsListShown(conversationsListTypes: List<String>)
}
