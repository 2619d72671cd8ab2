/*
 * Singleton factory that creates a new SavedSearchErrorDialogRouter on each invocation. Because of
 * this, no router instance is shared between callers.
 */
package kz.albevo.message.conversation.presentation

import kz.albevo.message.conversation.presentation.savedsearch.SavedSearchErrorDialogRouter

internal object SavedSearchErrorDialogRouterFactory : () -> SavedSearchErrorDialogRouter {
    override fun invoke(): SavedSearchErrorDialogRouter {
        return SavedSearchErrorDialogRouter()
    }
}
