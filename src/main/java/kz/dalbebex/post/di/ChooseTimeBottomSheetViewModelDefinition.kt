/*
 * Koin definition that builds the time-picker sheet's view model from the injection parameters
 * alone, without resolving anything from the scope.
 */
package kz.dalbebex.post.di


import kz.dalbebex.ui.bottomsheet.choosetime.ChooseTimeBottomSheetViewModel

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ChooseTimeBottomSheetViewModelDefinition : Function2<Scope, ParametersHolder, ChooseTimeBottomSheetViewModel> {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): ChooseTimeBottomSheetViewModel {
        // The caller must pass the preset time as the first injection parameter; it is read by
        // position and typed as String.
        return ChooseTimeBottomSheetViewModel(
            presetTime = parametersHolder.elementAt(0, String::class)
        )
    }
}
