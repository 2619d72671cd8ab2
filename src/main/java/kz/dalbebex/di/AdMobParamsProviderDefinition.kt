/*
 * Koin definition that constructs an AdMobParamsProvider whose region repository is resolved by
 * type from the scope p1; the parameters holder p2 is unused.
 */
package kz.dalbebex.di

import kz.dalbebex.ads.AdMobParamsProvider

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object AdMobParamsProviderDefinition : Function2<Scope, ParametersHolder, AdMobParamsProvider> {

    override fun invoke(p1: Scope, p2: ParametersHolder): AdMobParamsProvider {
        return AdMobParamsProvider(
            regionRepository = p1.get()
        )
    }
}
