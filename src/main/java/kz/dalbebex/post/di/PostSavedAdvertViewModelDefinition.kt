/*
 * Koin definition for PostSavedAdvertViewModel, built entirely from scope dependencies.
 */
package kz.dalbebex.post.di


import kz.dalbebex.post.presentation.saved.PostSavedAdvertViewModel

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object PostSavedAdvertViewModelDefinition : Function2<Scope, ParametersHolder, PostSavedAdvertViewModel> {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): PostSavedAdvertViewModel {
        // Each of the four positional get() calls takes its type from the constructor parameter at
        // the same position, so all four types need bindings in the scope.
        return PostSavedAdvertViewModel(
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get()
        )
    }
}
