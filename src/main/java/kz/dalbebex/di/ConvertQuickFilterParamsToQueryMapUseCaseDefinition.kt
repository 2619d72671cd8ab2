/*
 * Koin definition for ConvertQuickFilterParamsToQueryMapUseCase. It needs nothing from the scope
 * or parameters and returns a new DefaultConvertQuickFilterParamsToQueryMapUseCase on each call.
 */
package kz.dalbebex.di

import kotlin.jvm.functions.Function2

import kz.dalbebex.complex.domain.ConvertQuickFilterParamsToQueryMapUseCase
import kz.dalbebex.complex.domain.DefaultConvertQuickFilterParamsToQueryMapUseCase

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ConvertQuickFilterParamsToQueryMapUseCaseDefinition :
    Function2<Scope, ParametersHolder, ConvertQuickFilterParamsToQueryMapUseCase> {
    override fun invoke(
        scope: Scope,
        parametersHolder: ParametersHolder,
    ): ConvertQuickFilterParamsToQueryMapUseCase {
        // The default implementation takes no constructor arguments, so registration alone decides
        // whether it is shared.
        return DefaultConvertQuickFilterParamsToQueryMapUseCase()
    }
}
