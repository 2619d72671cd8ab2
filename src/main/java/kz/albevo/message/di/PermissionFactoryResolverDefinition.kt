/*
 * Supplies the permission factory resolver to Koin as a stateless definition function. The
 * conversation permission router looks it up in the same scope.
 */
package kz.albevo.message.di

import kz.albevo.message.permissions.presentation.PermissionFactoryResolver
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Создает [PermissionFactoryResolver] при получении зависимости
 */
internal object PermissionFactoryResolverDefinition : (Scope, ParametersHolder) -> PermissionFactoryResolver {

    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): PermissionFactoryResolver {
        // Needs nothing from the scope or the parameters, and creates a new resolver on every
        // call.
        return PermissionFactoryResolver()
    }
}
