/*
 * Hooks notified when the conversation list view is created and destroyed.
 */
package kz.albevo.message.conversations.presentation.callback

interface ConversationListLifecycleCallbacks {

    fun onViewCreated()

    fun onDestroyView()
}
