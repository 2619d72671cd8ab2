/*
 * Callbacks from ConversationToolbar for the back tap and each menu entry.
 */
package kz.albevo.message.conversation.presentation

interface ConversationToolbarListener {

    fun onBackClicked()

    fun onDeleteChatClicked()

    fun onBlockUserClicked()

    fun onReportUserClicked()
}
