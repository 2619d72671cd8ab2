/*
 * Koin definition that delegates building the ShortcutBadgeCallback to a function of the scope
 * supplied when this definition is created.
 */
package kz.albevo.message.di

import kz.albevo.message.common.domain.ShortcutBadgeCallback

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class ShortcutBadgeCallbackDefinition(
    private val shortcutBadgeCallback: (Scope) -> ShortcutBadgeCallback
) : (Scope, ParametersHolder) -> ShortcutBadgeCallback {
    /**
     * Parameters are dropped; only the scope reaches the supplied function.
     */
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): ShortcutBadgeCallback =
        shortcutBadgeCallback.invoke(scope)
}
