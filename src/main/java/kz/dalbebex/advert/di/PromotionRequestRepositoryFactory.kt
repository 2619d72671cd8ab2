/*
 * Koin factory that builds DefaultPromotionRequestRepository from four scope dependencies and
 * hands it out as the domain-layer PromotionRequestRepository interface.
 */
package kz.dalbebex.advert.di

import kz.dalbebex.advert.services.webview.data.DefaultPromotionRequestRepository
import kz.dalbebex.advert.services.webview.domain.PromotionRequestRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object PromotionRequestRepositoryFactory : Function2<Scope, ParametersHolder, PromotionRequestRepository> {

    override fun invoke(scope: Scope, params: ParametersHolder): PromotionRequestRepository =
            DefaultPromotionRequestRepository(
                    scope.get(),
                    scope.get(),
                    scope.get(),
                    scope.get()
            )
}
