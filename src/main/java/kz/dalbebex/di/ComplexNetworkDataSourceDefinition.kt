/*
 * Gets ComplexNetworkDataSource as a Retrofit proxy from the Retrofit qualified as app_retrofit_2;
 * an unqualified or differently named Retrofit is never used, and a missing qualifier makes Koin
 * throw.
 */
package kz.dalbebex.di

import kz.dalbebex.complex.data.ComplexNetworkDataSource
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import retrofit2.Retrofit

internal object ComplexNetworkDataSourceDefinition : Function2<Scope, ParametersHolder, ComplexNetworkDataSource> {
    override operator fun invoke(scope: Scope, parametersHolder: ParametersHolder): ComplexNetworkDataSource =
        scope.get<Retrofit>(qualifier = named("app_retrofit_2")).create(ComplexNetworkDataSource::class.java)
}
