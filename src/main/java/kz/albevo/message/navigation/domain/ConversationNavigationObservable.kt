/*
 * Contract to register a no-argument callback, then unsubscribe without naming it.
 */
package kz.albevo.message.navigation.domain

interface ConversationNavigationObservable {

    fun subscribe(func: () -> Unit)

    fun unsubscribe()
}
