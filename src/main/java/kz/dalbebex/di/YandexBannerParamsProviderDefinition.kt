/*
 * Koin definition that constructs a YandexBannerParamsProvider with no arguments; the scope and
 * the parameters holder passed in are both ignored.
 */
package kz.dalbebex.di

import kz.dalbebex.ads.YandexBannerParamsProvider

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object YandexBannerParamsProviderDefinition : Function2<Scope, ParametersHolder, YandexBannerParamsProvider> {

    override fun invoke(p1: Scope, p2: ParametersHolder): YandexBannerParamsProvider {
        return YandexBannerParamsProvider()
    }
}
