/*
 * No-op singleton: subscribe stores nothing, so the callback is never invoked.
 */
package kz.albevo.message.navigation.domain

object EmptyConversationNavigationObservable : ConversationNavigationObservable {

    override fun subscribe(func: () -> Unit) = Unit

    override fun unsubscribe() = Unit
}
