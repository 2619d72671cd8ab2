/*
 * Builds a BalanceFillInteractor for Koin and takes its BalanceFillRepository from the same scope.
 */
package kz.albevo.payments.di

import kz.albevo.payments.domain.interactors.BalanceFillInteractor
import kz.albevo.payments.domain.repositories.BalanceFillRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object BalanceFillInteractorDefinition : (Scope, ParametersHolder) -> BalanceFillInteractor {
    /**
     * The passed parameters are ignored, and resolution fails here if the scope has no
     * BalanceFillRepository binding.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): BalanceFillInteractor =
        BalanceFillInteractor(balanceFillRepository = scope.get<BalanceFillRepository>())
}
