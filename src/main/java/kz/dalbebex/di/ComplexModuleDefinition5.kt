/*
 * Returns a new ComplexDetailsRouter without reading the scope or the parameters, in the function
 * shape Koin uses for definitions.
 */
package kz.dalbebex.di

import kz.dalbebex.complex.details.presentation.ComplexDetailsRouter
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ComplexModuleDefinition5 : Function2<Scope, ParametersHolder, ComplexDetailsRouter> {
    override operator fun invoke(
        scope: Scope,
        it: ParametersHolder,
    ): kz.dalbebex.complex.details.presentation.ComplexDetailsRouter = ComplexDetailsRouter()
}
