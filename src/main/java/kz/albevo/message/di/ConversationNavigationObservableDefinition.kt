/*
 * Lets the including module decide how a ConversationNavigationObservable is built, registered as
 * a Koin factory.
 */
package kz.albevo.message.di

import kz.albevo.message.navigation.domain.ConversationNavigationObservable

import org.koin.core.module.Module
import org.koin.core.scope.Scope

fun Module.conversationNavigationObservable(conversationNavigationObservable: (scope: Scope) -> ConversationNavigationObservable) {
    // The lambda runs on every request and receives the resolving scope.
    factory { conversationNavigationObservable.invoke(this) }
}
