/*
 * Koin factory that binds PromotionAnalyticsRepository to DefaultPromotionAnalyticsRepository,
 * built without dependencies; whether callers share one instance depends on how the module
 * registers this factory.
 */
package kz.dalbebex.advert.di

import kz.dalbebex.advert.services.webview.data.DefaultPromotionAnalyticsRepository
import kz.dalbebex.advert.services.webview.domain.PromotionAnalyticsRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object PromotionAnalyticsRepositoryFactory : Function2<Scope, ParametersHolder, PromotionAnalyticsRepository> {

    override fun invoke(scope: Scope, params: ParametersHolder): PromotionAnalyticsRepository =
            DefaultPromotionAnalyticsRepository()
}
