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
 * Parameters must come as (Boolean zoomMapOnLocation, AddressMapEditData) at indexes 0 and 1.
 */
object AddressMapViewModelFactory : (Scope, ParametersHolder) -> AddressMapViewModel {

    /**
     * A missing second parameter makes elementAt throw when the ViewModel is built.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): AddressMapViewModel =
        AddressMapViewModel(
            getCoordinatesUseCase = scope.get<GetCoordinatesUseCase>(),
            saveCoordinatesUseCase = scope.get<SaveCoordinatesUseCase>(),
            deleteSavedCoordinatesUseCase = scope.get<DeleteSavedCoordinatesUseCase>(),
            createAdvertEventLogger = scope.get<CreateAdvertEventLogger>(),
            zoomMapOnLocation = parameters.elementAt(0, Boolean::class),
            addressMapEditData = parameters.elementAt(1, AddressMapEditData::class),
        )
}
