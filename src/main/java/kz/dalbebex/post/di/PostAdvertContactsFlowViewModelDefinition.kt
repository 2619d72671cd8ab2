/*
 * Koin definition that creates PostAdvertContactsFlowViewModel, resolving both constructor
 * arguments from the scope by their parameter types.
 */
package kz.dalbebex.post.di

import kz.dalbebex.post.presentation.contacts.PostAdvertContactsFlowViewModel

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object PostAdvertContactsFlowViewModelDefinition : Function2<Scope, ParametersHolder, PostAdvertContactsFlowViewModel> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): PostAdvertContactsFlowViewModel {
        // Any missing definition for either argument makes the whole resolution throw.
        return PostAdvertContactsFlowViewModel(
            scope.get(),
            scope.get()
        )
    }
}
