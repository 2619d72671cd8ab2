/*
 * Koin definition that creates DefaultPermissionRepository from the Application held by the Koin
 * scope.
 */
package kz.albevo.message.di

import kz.albevo.message.permissions.data.DefaultPermissionRepository
import kz.albevo.message.permissions.domain.PermissionRepository

import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object PermissionRepositoryDefinition : (Scope, ParametersHolder) -> PermissionRepository {
    /**
     * Needs Koin started with an Android context, or androidApplication() throws.
     */
    override fun invoke(scope: Scope, it: ParametersHolder): PermissionRepository =
       DefaultPermissionRepository(scope.androidApplication())

}
