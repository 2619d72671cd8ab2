package kz.dalbebex.post.di

import androidx.lifecycle.SavedStateHandle
import kz.dalbebex.post.domain.model.PostAdvertOrigin
import kz.dalbebex.post.presentation.address.SelectCityViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Runtime parameters are read by position: isoCode, origin, forRealty, localId, then
 * SavedStateHandle. Callers must pass all five in this order, or elementAt fails on a missing
 * index or wrong type.
 */
internal object SelectCityViewModelDefinition : Function2<Scope, ParametersHolder, SelectCityViewModel> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): SelectCityViewModel {
        return SelectCityViewModel(
            isoCode = parameters.elementAt(0, String::class),
            origin = parameters.elementAt(1, PostAdvertOrigin::class),
            forRealty = parameters.elementAt(2, Boolean::class),
            localId = parameters.elementAt(3, String::class),
            getParentRegionsUseCase = scope.get(),
            getSelectCityUiStateUseCase = scope.get(),
            saveRegionParametersUseCase = scope.get(),
            searchRegionsUseCase = scope.get(),
            loadParentRegionsUseCase = scope.get(),
            localAdvertRepository = scope.get(),
            regionRepository = scope.get(),
            eventLogger = scope.get(),
            savedStateHandle = parameters.elementAt(4, SavedStateHandle::class),
        )
    }
}
