/*
 * Koin definition that builds the AdvertsApp Retrofit service by asking the Retrofit instance
 * qualified as "app_retrofit_2" to create an implementation.
 */
package kz.dalbebex.advert.di

import kz.dalbebex.advert.data.AdvertsApp

import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

import retrofit2.Retrofit

internal object AdvertsAppDefinition : Function2<Scope, ParametersHolder, AdvertsApp> {
    /**
     * Parameters are ignored, and if no Retrofit is registered under that qualifier, scope.get
     * throws.
     */
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder
    ): AdvertsApp = scope.get<Retrofit>(qualifier = named("app_retrofit_2")).create(AdvertsApp::class.java)
}
