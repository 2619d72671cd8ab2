/*
 * Shows a failed send on the view and, in a bot conversation, also passes the error text to the
 * conversation callback.
 */
package kz.albevo.message.conversation.presentation

import kz.albevo.sdk.util.model.Response

internal fun ConversationPresenter.showSendError(result: Response<Unit, Exception>) {
    // The result must be a Response.Error, because any other variant makes this cast throw.
    view.showError((result as Response.Error).error as Throwable)
    // A null exception message is reported as "Unknown error".
    if (conversation?.other?.isBot == true) conversationCallback.onChatBotError((result.error as Exception).message ?: "Unknown error")
}
