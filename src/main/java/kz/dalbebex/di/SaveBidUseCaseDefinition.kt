/*
 * Builds the SaveBidUseCase for Koin as a DefaultSaveBidUseCase, resolving a repository, a
 * resource manager and a named validator from the scope.
 */
package kz.dalbebex.di

import kz.dalbebex.advert.detail.domain.usecases.DefaultSaveBidUseCase
import kz.dalbebex.advert.detail.domain.usecases.SaveBidUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

internal object SaveBidUseCaseDefinition : Function2<Scope, ParametersHolder, SaveBidUseCase> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): SaveBidUseCase =
        DefaultSaveBidUseCase(
            orderCallRepository = scope.get(),
            phoneValidator = scope.get(named(LOGIN_VALIDATOR)),
            resourceManager = scope.get()
        )

    /**
     * Must equal the qualifier on the validator's own definition, or Koin cannot resolve it.
     */
    private const val LOGIN_VALIDATOR = "default_login_validator"
}
