/*
 * Koin definition that builds the address map repository from a Yandex map search data source plus
 * one more dependency taken from the scope.
 */
package kz.dalbebex.post.di

import kz.albevo.map.yandex.data.YandexMapSearchDataSource
import kz.dalbebex.post.data.DefaultAddressMapRepository
import kz.dalbebex.post.domain.address.AddressMapRepository

import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object AddressMapRepositoryDefinition : Function2<Scope, ParametersHolder, AddressMapRepository> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): AddressMapRepository {
        // androidApplication() needs Koin started with an Android context; the second argument is
        // resolved by the constructor's parameter type and throws if nothing matches.
        return DefaultAddressMapRepository(
            YandexMapSearchDataSource(scope.androidApplication()),
            scope.get()
        )
    }
}
