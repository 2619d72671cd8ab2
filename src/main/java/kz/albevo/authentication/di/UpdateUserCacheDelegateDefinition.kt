/*
 * Returns a new UpdateUserCacheDelegate on each invocation, created without arguments. The scope
 * and parameters passed in are not used.
 */
package kz.albevo.authentication.di

import kz.albevo.authentication.domain.UpdateUserCacheDelegate
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object UpdateUserCacheDelegateDefinition :
    (Scope, ParametersHolder) -> UpdateUserCacheDelegate {
    override fun invoke(scope: Scope, parameters: ParametersHolder) =
        UpdateUserCacheDelegate()
}
