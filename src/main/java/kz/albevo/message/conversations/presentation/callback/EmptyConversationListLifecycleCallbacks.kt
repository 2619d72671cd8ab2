/*
 * Singleton that implements both lifecycle hooks as no-ops, for when nothing needs notifying.
 */
package kz.albevo.message.conversations.presentation.callback

object EmptyConversationListLifecycleCallbacks : ConversationListLifecycleCallbacks {
    override fun onViewCreated() {
        //do nothing
    }

    override fun onDestroyView() {
        //do nothing
    }
}
