/*
 * Koin definition returning a new DefaultComplexMapSearchParams on every call, with no scope
 * lookups or parameters.
 */
package kz.dalbebex.di

import kotlin.jvm.functions.Function2

import kz.dalbebex.complex.results.map.presentation.ComplexMapSearchParams
import kz.dalbebex.complex.results.map.presentation.DefaultComplexMapSearchParams

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ComplexMapSearchParamsDefinition :
    Function2<Scope, ParametersHolder, ComplexMapSearchParams> {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): ComplexMapSearchParams {
        // ComplexMapManagerDefinition asks the scope for this type when it builds the map manager.
        return DefaultComplexMapSearchParams()
    }
}
