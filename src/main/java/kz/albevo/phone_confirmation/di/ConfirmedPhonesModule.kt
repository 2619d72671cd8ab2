/*
 * Registers the confirmed-phones screen in Koin. Outside services come in as Scope lambdas, so
 * each is resolved only when a definition builds its object. The view model gets its list factory
 * from this same module through get().
 */
package kz.albevo.phone_confirmation.di

import androidx.lifecycle.SavedStateHandle
import kz.albevo.authentication.domain.NetworkInfoProvider
import kz.albevo.authentication.domain.PhoneSettingsInteractor
import kz.albevo.authentication.domain.SimplePhoneNumberFormatter
import kz.albevo.authentication.settings.phonelist.domain.usecase.RemoveNumberUseCase
import kz.albevo.phone_confirmation.domain.model.PhoneConfirmationConfig
import kz.albevo.phone_confirmation.presentation.ConfirmedPhonesRouter
import kz.albevo.phone_confirmation.presentation.ConfirmedPhonesViewDataListFactory
import kz.albevo.phone_confirmation.presentation.ConfirmedPhonesViewModel
import kz.albevo.sdk.util.domain.global.application.ResourceManager
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.core.scope.Scope
import org.koin.dsl.module

/**
 * Every parameter is a lambda, not a value, so nothing is resolved when the module is built. Each
 * is called inside a definition, against the scope doing the resolving.
 */
internal fun confirmedPhonesModule(
    phoneSettingsInteractor: Scope.() -> PhoneSettingsInteractor,
    resourceManager: Scope.() -> ResourceManager,
    networkInfoProvider: Scope.() -> NetworkInfoProvider,
    phoneNumberFormatter: Scope.() -> SimplePhoneNumberFormatter,
    removeNumberUseCase: Scope.() -> RemoveNumberUseCase,
    config : Scope.() -> PhoneConfirmationConfig
): Module = module {

    // The caller must pass a SavedStateHandle as the first definition parameter, or the
    // destructuring fails.
    viewModel { (savedStateHandle: SavedStateHandle) ->
        ConfirmedPhonesViewModel(
            resourceManager = resourceManager(),
            networkInfoProvider = networkInfoProvider(),
            phoneSettingsInteractor = phoneSettingsInteractor(),
            phoneViewDataListFactory = get(),
            removeNumberUseCase = removeNumberUseCase(),
            savedStateHandle = savedStateHandle,
            phoneConfirmationConfig = config(),
        )
    }

    // Factory scope makes each get(), including the view model's, build a new list factory.
    factory {
        ConfirmedPhonesViewDataListFactory(
            resourceManager = resourceManager(),
            phoneNumberFormatter = phoneNumberFormatter(),
        )
    }

    factory {
        // Each injection gets a new router.
        ConfirmedPhonesRouter()
    }
}
