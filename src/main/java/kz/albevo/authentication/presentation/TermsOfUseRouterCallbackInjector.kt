/*
 * Resolves a TermsOfUseRouterCallback lazily from the given component's Koin scope, using the
 * optional qualifier and the deferred parameters when invoke is called.
 */
package kz.albevo.authentication.presentation

import android.content.ComponentCallbacks

import kz.albevo.authentication.presentation.callback.TermsOfUseRouterCallback

import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

internal class TermsOfUseRouterCallbackInjector(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?,
) : () -> TermsOfUseRouterCallback {

    override fun invoke(): TermsOfUseRouterCallback {
        // Because the scope is read on each call, the component's Koin scope must be available
        // when invoke runs, not just when the object is built.
        return callbacks.getKoinScope().get(
            qualifier = qualifier,
            parameters = parameters
        )
    }
}
