/*
 * Koin factory function that builds a GetAdvertPhonesUseCase around one dependency resolved by
 * type from the scope, without reading call parameters.
 */
package kz.dalbebex.di

import kz.dalbebex.advert.details.domain.usecase.GetAdvertPhonesUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object GetAdvertPhonesUseCaseDefinition : Function2<Scope, ParametersHolder, GetAdvertPhonesUseCase> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): GetAdvertPhonesUseCase {
        return GetAdvertPhonesUseCase(
            scope.get()
        )
    }
}
