/*
 * Creates an AdvertShortViewModel by combining per-request data from the call's parameters with
 * services resolved from the Koin scope.
 */
package kz.dalbebex.cabinet.di

import kz.dalbebex.cabinet.presentation.AdvertShortViewModel
import kz.dalbebex.cabinet.presentation.model.AdvertShortViewData
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object AdvertShortViewModelDefinition : Function2<Scope, ParametersHolder, AdvertShortViewModel> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): AdvertShortViewModel {
        // The caller must pass an AdvertShortViewData as the first injection parameter. Without
        // it, elementAt throws before the view model is built.
        val data: AdvertShortViewData = parameters.elementAt(0, AdvertShortViewData::class)
        return AdvertShortViewModel(
            advertShortRepository = scope.get(),
            coroutineContextProvider = scope.get(),
            notificationManager = scope.get(),
            cabinetBadgeDeleteUseCase = scope.get(),
            advertShortViewData = data,
        )
    }

}
