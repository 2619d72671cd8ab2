/*
 * Builds ConversationListLifecycleCallbacks from the Koin scope plus a FragmentManager taken from
 * the injection parameters. The construction itself is left to a lambda supplied when the factory
 * is registered.
 */
package kz.albevo.message.di

import androidx.fragment.app.FragmentManager

import kz.albevo.message.conversations.presentation.callback.ConversationListLifecycleCallbacks

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class ConversationListLifecycleCallbacksFactory(
    private val conversationListLifecycleCallbacks:
        (scope: Scope, fragmentManager: FragmentManager) -> ConversationListLifecycleCallbacks
) : Factory<ConversationListLifecycleCallbacks>() {

    /**
     * Resolution fails unless callers pass a FragmentManager as the first parameter when asking
     * Koin for this type.
     */
    override fun create(
        scope: Scope,
        parameters: ParametersHolder
        ): ConversationListLifecycleCallbacks {
        // The fragment manager is passed as the first injection parameter
        val fragmentManager: FragmentManager = parameters.elementAt(0, FragmentManager::class)
        return conversationListLifecycleCallbacks.invoke(scope, fragmentManager)
    }
}
