/*
 * Assembles SelectCityViewModel for Koin from four positional runtime values, eight collaborators
 * resolved from the scope and a trailing SavedStateHandle. Callers must supply the values in
 * exactly the order listed below. Each value is read by its index, and its type is set only by the
 * class passed to elementAt.
 */
package kz.dalbebex.post.di

import androidx.lifecycle.SavedStateHandle
import kz.dalbebex.post.domain.model.PostAdvertOrigin
import kz.dalbebex.post.presentation.address.SelectCityViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Runtime parameters are read by position: parent region id, origin, whether the screen is opened
 * from the address form, source, then the SavedStateHandle that stateViewModel appends.
 */
internal object SelectCityViewModelDefinition : Function2<Scope, ParametersHolder, SelectCityViewModel> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): SelectCityViewModel {
        // If an index is missing, elementAt fails. Because parentId and source are both Strings,
        // passing them in swapped order would not be caught here and would silently mix up their
        // meaning.
        return SelectCityViewModel(
            parentId = parameters.elementAt(0, String::class),
            postAdvertOrigin = parameters.elementAt(1, PostAdvertOrigin::class),
            isFromAddress = parameters.elementAt(2, Boolean::class),
            source = parameters.elementAt(3, String::class),
            getParentRegionsUseCase = scope.get(),
            getSelectCityUiStateUseCase = scope.get(),
            saveRegionParametersUseCase = scope.get(),
            searchRegionsUseCase = scope.get(),
            loadParentRegionsUseCase = scope.get(),
            localAdvertRepository = scope.get(),
            regionRepository = scope.get(),
            createAdvertEventLogger = scope.get(),
            savedStateHandle = parameters.elementAt(4, SavedStateHandle::class),
        )
    }
}
