/*
 * Koin factory that supplies the local implementation as PromotionRequestDataSource, passing it
 * two dependencies resolved from the scope by type.
 */
package kz.dalbebex.advert.di

import kz.dalbebex.advert.services.webview.data.PromotionRequestDataSource
import kz.dalbebex.advert.services.webview.data.PromotionRequestLocalDataSource
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object PromotionRequestDataSourceFactory : Function2<Scope, ParametersHolder, PromotionRequestDataSource> {

    override fun invoke(scope: Scope, params: ParametersHolder): PromotionRequestDataSource =
            PromotionRequestLocalDataSource(
                    scope.get(),
                    scope.get()
            )
}
