/*
 * Binds the RangeFilterValidatorFacade interface to a new DefaultRangeFilterValidatorFacade, so
 * code that requests the interface gets this implementation.
 */
package kz.dalbebex.di

import kz.dalbebex.searchcomplex.presentation.rangefiltervalidators.DefaultRangeFilterValidatorFacade
import kz.dalbebex.searchcomplex.presentation.rangefiltervalidators.RangeFilterValidatorFacade
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ComplexModuleDefinition6 : Function2<Scope, ParametersHolder, RangeFilterValidatorFacade> {
    /**
     * The declared return type is the interface, which is the type Koin sees, so lookups must ask
     * for RangeFilterValidatorFacade rather than the default class.
     */
    override operator fun invoke(
        scope: Scope,
        it: ParametersHolder,
    ): kz.dalbebex.searchcomplex.presentation.rangefiltervalidators.RangeFilterValidatorFacade =
        DefaultRangeFilterValidatorFacade()
}
