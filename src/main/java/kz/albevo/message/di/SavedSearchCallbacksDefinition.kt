/*
 * Wraps a caller-supplied builder as a Koin definition for SavedSearchCallbacks, handing it the
 * scope plus a Context and a SavedSearchView taken from the injection parameters.
 */
package kz.albevo.message.di

import android.content.Context
import kz.albevo.message.conversation.presentation.callback.SavedSearchCallbacks
import kz.albevo.message.conversation.presentation.callback.SavedSearchView
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class SavedSearchCallbacksDefinition(
    private val savedSearchCallbacks: (Scope, Context, SavedSearchView) -> SavedSearchCallbacks,
) : (Scope, ParametersHolder) -> SavedSearchCallbacks {

    /**
     * Parameters are read by position, so callers must supply the Context first and the
     * SavedSearchView second.
     */
    override fun invoke(
        scope: Scope,
        parametersHolder: ParametersHolder,
    ): SavedSearchCallbacks =
        savedSearchCallbacks(
            scope,
            parametersHolder.elementAt(0, Context::class),
            parametersHolder.elementAt(1, SavedSearchView::class),
        )
}
