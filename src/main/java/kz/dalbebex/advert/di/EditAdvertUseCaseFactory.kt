/*
 * Builds the use case that edits an advert from the parameters, photos, address, create-advert and
 * user repositories, each resolved from the Koin scope.
 */
package kz.dalbebex.advert.di

import kz.dalbebex.advert.create.domain.EditAdvertUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object EditAdvertUseCaseFactory : (Scope, ParametersHolder) -> EditAdvertUseCase {
    
    override fun invoke(scope: Scope, holder: ParametersHolder): EditAdvertUseCase {
        // The create-advert repository comes from the scope binding here, not from a new
        // construction.
        return EditAdvertUseCase(
            advertParametersRepository = scope.get(),
            advertPhotosRepository = scope.get(),
            advertAddressRepository = scope.get(),
            createAdvertRepository = scope.get(),
            userRepository = scope.get()
        )
    }
}
