/*
 * Returns a new LauncherRouter on each invocation, built without any dependencies from the scope.
 */
package kz.dalbebex.di

import kz.dalbebex.launcher.LauncherRouter
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object LauncherRouterDefinition : Function2<Scope, ParametersHolder, LauncherRouter> {
    override operator fun invoke(scope: Scope, parametersHolder: ParametersHolder): LauncherRouter =
        LauncherRouter()
}
