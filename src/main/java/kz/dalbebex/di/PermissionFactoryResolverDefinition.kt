/*
 * Creates PermissionFactoryResolver from one dependency that the scope resolves by its constructor
 * type. The parameters are ignored.
 */
package kz.dalbebex.di

import kz.dalbebex.permissions.PermissionFactoryResolver
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object PermissionFactoryResolverDefinition : Function2<Scope, ParametersHolder, PermissionFactoryResolver> {
    override fun invoke(scope: Scope, parameters: ParametersHolder) = PermissionFactoryResolver(scope.get())
}
