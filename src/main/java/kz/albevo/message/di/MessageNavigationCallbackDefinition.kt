/*
 * Registers a MessageNavigationCallback factory that hands creation to a lambda, which receives
 * the resolving Koin scope.
 */
package kz.albevo.message.di

import kz.albevo.message.navigation.presentation.MessageNavigationCallback

import org.koin.core.module.Module
import org.koin.core.scope.Scope

fun Module.messageNavigationCallback(messageNavigationCallback: (scope: Scope) -> MessageNavigationCallback) {
    factory { messageNavigationCallback.invoke(this) }
}
