/*
 * Builds the address form view model from two values supplied by the caller and five dependencies
 * resolved from the Koin scope. The object has the shape of a Koin definition,
 * Scope.(ParametersHolder) -> T, so it can stand in for a definition lambda. Each call creates a
 * new view model, and a missing definition or parameter makes creation fail.
 */
package kz.dalbebex.post.di

import androidx.lifecycle.SavedStateHandle
import kz.dalbebex.advert.create.domain.analytics.CreateAdvertEventLogger
import kz.dalbebex.post.domain.address.GetAddressFormParametersUseCase
import kz.dalbebex.post.domain.address.SaveAddressFormParametersUseCase
import kz.dalbebex.post.domain.address.SaveComplexParametersUseCase
import kz.dalbebex.post.domain.address.ValidateParametersUseCase
import kz.dalbebex.post.domain.model.PostAdvertOrigin
import kz.dalbebex.post.presentation.address.AddressFormViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object AddressFormViewModelFactory : (Scope, ParametersHolder) -> AddressFormViewModel {

    /**
     * Parameters are read by position, not by type. The caller must pass the origin first and the
     * saved state second, which is the reverse of the argument order below.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): AddressFormViewModel =
        AddressFormViewModel(
            stateHandle = parameters.elementAt(1, SavedStateHandle::class),
            postAdvertOrigin = parameters.elementAt(0, PostAdvertOrigin::class),
            getAddressFormParametersUseCase = scope.get<GetAddressFormParametersUseCase>(),
            validateParametersUseCase = scope.get<ValidateParametersUseCase>(),
            saveAddressFormParametersUseCase = scope.get<SaveAddressFormParametersUseCase>(),
            saveComplexParametersUseCase = scope.get<SaveComplexParametersUseCase>(),
            createAdvertEventLogger = scope.get<CreateAdvertEventLogger>(),
        )
}
