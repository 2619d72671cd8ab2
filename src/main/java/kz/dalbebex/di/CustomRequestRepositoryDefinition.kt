/*
 * Koin definition that builds the custom request repository from a Retrofit-generated data source
 * and an exception factory.
 */
package kz.dalbebex.di

import kz.dalbebex.message.data.CustomRequestDataSource
import kz.dalbebex.message.data.DefaultCustomRequestRepository
import kz.dalbebex.message.domain.CustomRequestRepository
import org.koin.core.definition.Definition
import org.koin.core.qualifier.named
import retrofit2.Retrofit
import retrofit2.create

internal val CustomRequestRepositoryDefinition: Definition<CustomRequestRepository> = {
    DefaultCustomRequestRepository(
        customRequestDataSource = get<Retrofit>(named("app_retrofit_2")).create<CustomRequestDataSource>(),
        exceptionFactory = get()
    )
}
