/*
 * Builds the address map view model, taking its edit flag and optional edit data from the caller
 * and four dependencies from the Koin scope.
 */
package kz.dalbebex.post.di

import kz.dalbebex.advert.create.domain.analytics.CreateAdvertEventLogger
import kz.dalbebex.post.domain.address.DeleteSavedCoordinatesUseCase
import kz.dalbebex.post.domain.address.GetCoordinatesUseCase
import kz.dalbebex.post.domain.address.SaveCoordinatesUseCase
import kz.dalbebex.post.presentation.address.AddressMapEditData
import kz.dalbebex.post.presentation.address.AddressMapViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Only the flag is read by position, and index 0 must be present. The edit data is matched by its
 * type rather than by an index.
 */
internal object AddressMapViewModelFactory : (Scope, ParametersHolder) -> AddressMapViewModel {

    /**
     * The edit data is optional: a null second parameter leaves it null.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): AddressMapViewModel =
        AddressMapViewModel(
            getCoordinatesUseCase = scope.get<GetCoordinatesUseCase>(),
            saveCoordinatesUseCase = scope.get<SaveCoordinatesUseCase>(),
            deleteSavedCoordinatesUseCase = scope.get<DeleteSavedCoordinatesUseCase>(),
            createAdvertEventLogger = scope.get<CreateAdvertEventLogger>(),
            isFromEdit = parameters.elementAt(0, Boolean::class),
            dataForEdit = parameters.getOrNull(AddressMapEditData::class),
        )
}
