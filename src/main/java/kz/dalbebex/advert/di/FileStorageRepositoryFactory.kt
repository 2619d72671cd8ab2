/*
 * Provides image-backed file storage, built with the application context and a URI path adapter
 * from the Koin scope. It is exposed under a star-projected FileStorageRepository type.
 */
package kz.dalbebex.advert.di

import kz.dalbebex.advert.create.data.ImageFileStorageRepository
import kz.dalbebex.advert.create.domain.repository.FileStorageRepository
import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object FileStorageRepositoryFactory : (Scope, ParametersHolder) -> FileStorageRepository<*> {
    
    override fun invoke(scope: Scope, holder: ParametersHolder): FileStorageRepository<*> {
        // androidApplication() returns the Application context, so the repository never holds a
        // reference to a screen.
        return ImageFileStorageRepository(
            context = scope.androidApplication(),
            uriPathAdapter = scope.get()
        )
    }
}
