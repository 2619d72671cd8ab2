/*
 * Creates the contacts-step view model for advert creation. It wires two interactors,
 * phone-selection and cabinet-auth observables, a user-property sender and a coroutine context
 * provider, all taken from the Koin scope.
 */
package kz.dalbebex.advert.di

import kz.dalbebex.advert.create.presentation.steps.contacts.CreateAdvertContactsViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object CreateAdvertContactsViewModelFactory : (Scope, ParametersHolder) -> CreateAdvertContactsViewModel {
    
    override fun invoke(scope: Scope, holder: ParametersHolder): CreateAdvertContactsViewModel {
        // Nothing here reads call parameters, so the view model's state depends only on the scope
        // bindings that the injected observables and interactors share.
        return CreateAdvertContactsViewModel(
            interactor = scope.get(),
            postContactInteractor = scope.get(),
            phoneSelectionCountObservable = scope.get(),
            cabinetAuthObservable = scope.get(),
            userPropertySender = scope.get(),
            coroutineContextProvider = scope.get()
        )
    }
}
