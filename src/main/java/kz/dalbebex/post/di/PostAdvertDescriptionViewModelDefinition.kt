/*
 * Builds PostAdvertDescriptionViewModel for Koin from four dependencies resolved from the scope,
 * plus a SavedStateHandle passed in at resolution time.
 */
package kz.dalbebex.post.di

import androidx.lifecycle.SavedStateHandle
import kz.dalbebex.post.presentation.description.PostAdvertDescriptionViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object PostAdvertDescriptionViewModelDefinition : Function2<Scope, ParametersHolder, PostAdvertDescriptionViewModel> {
    /**
     * The SavedStateHandle must be the first runtime parameter; if none was supplied, elementAt
     * fails and no view model is created.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): PostAdvertDescriptionViewModel {
        return PostAdvertDescriptionViewModel(
            createAdvertEventLogger = scope.get(),
            advertRepository = scope.get(),
            postParametersRepository = scope.get(),
            parameterViewFactory = scope.get(),
            savedStateHandle = parameters.elementAt(0, SavedStateHandle::class)
        )
    }
}
