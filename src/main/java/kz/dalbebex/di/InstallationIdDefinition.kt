/*
 * Wraps the scope's Android context in a new InstallationId each time it is invoked. The supplied
 * parameters are never read.
 */
package kz.dalbebex.di

import kz.dalbebex.utils.InstallationId
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object InstallationIdDefinition : Function2<Scope, ParametersHolder, InstallationId> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): InstallationId = InstallationId(scope.androidContext())
}
