/*
 * Assembles the repository that submits adverts. It combines advert and app APIs, a file storage
 * repository, an app source, a multipart body factory and an exception factory, all resolved from
 * the scope.
 */
package kz.dalbebex.advert.di

import kz.dalbebex.advert.create.data.DefaultCreateAdvertRepository
import kz.dalbebex.advert.create.domain.repository.CreateAdvertRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object CreateAdvertRepositoryFactory :
    (Scope, ParametersHolder) -> CreateAdvertRepository {
    override fun invoke(scope: Scope, holder: ParametersHolder): CreateAdvertRepository {
        // The file storage dependency is declared elsewhere with a star-projected type, so its
        // binding must match that exact type.
        return DefaultCreateAdvertRepository(
            advertApi = scope.get(),
            advertsApp = scope.get(),
            fileStorageRepository = scope.get(),
            appSource = scope.get(),
            multipartBodyFactory = scope.get(),
            exceptionFactory = scope.get()
        )
    }
}
