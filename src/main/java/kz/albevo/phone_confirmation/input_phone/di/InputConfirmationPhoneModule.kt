/*
 * Builds a Koin module for the input-phone confirmation screen, with two routers, its view model
 * and the main-number check. Dependencies from other modules arrive as Scope lambdas, and each one
 * is invoked inside a definition, so it resolves when Koin creates the object, not when the module
 * is built. The view model also takes a close-confirmation observable from the graph by a string
 * qualifier, so a definition under that exact name must be registered, or creating the view model
 * fails.
 */
package kz.albevo.phone_confirmation.input_phone.di

import kz.albevo.authentication.data.model.ApiUser
import kz.albevo.authentication.data.storage.CredentialStorage
import kz.albevo.authentication.domain.PhoneConfirmationInteractor
import kz.albevo.authentication.settings.phonelist.domain.usecase.RequestChangePhoneSmsUseCase
import kz.albevo.authentication.settings.phonelist.presentation.ChangePhoneErrorFactory
import kz.albevo.authentication.sms.PhoneNumberUtils
import kz.albevo.phone_confirmation.domain.ShouldAddMainNumberUseCase
import kz.albevo.phone_confirmation.input_phone.presentation.InputPhoneBottomSheetDialogViewModel
import kz.albevo.phone_confirmation.input_phone.presentation.InputPhoneBottomSheetRouter
import kz.albevo.phone_confirmation.onboarding.presentation.InputPhoneOnboardingBottomSheetRouter
import kz.albevo.phone_confirmation.presentation.model.PhoneConfirmationType
import kz.albevo.sdk.util.domain.global.application.ResourceManager
import kz.albevo.sdk.util.domain.global.application.Storage
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import org.koin.dsl.module

/**
 * Each parameter is a lambda with a Scope receiver, so the caller decides how the dependency is
 * resolved (for example with get()) and this module does not need to know its source.
 */
internal fun inputConfirmationPhoneModule(
    credentialStorage: Scope.() -> CredentialStorage,
    userStorage: Scope.() -> Storage<ApiUser>,
    phoneConfirmationInteractor: Scope.() -> PhoneConfirmationInteractor,
    resourceManager: Scope.() -> ResourceManager,
    requestChangePhoneSmsUseCase: Scope.() -> RequestChangePhoneSmsUseCase,
    changePhoneErrorFactory: Scope.() -> ChangePhoneErrorFactory,
    phoneNumberUtils: Scope.() -> PhoneNumberUtils
) = module {

    // Factories hand out a new router on every injection, and neither router takes dependencies.
    factory {
        InputPhoneBottomSheetRouter()
    }
    factory {
        InputPhoneOnboardingBottomSheetRouter()
    }

    // Callers must pass the dialog title and the confirmation type as parameters in this order. They are
    // destructured by position, not by name.
    viewModel { (customDialogTitle: String?, type: PhoneConfirmationType) ->
        InputPhoneBottomSheetDialogViewModel(
            phoneConfirmationInteractor = phoneConfirmationInteractor(),
            resourceManager = resourceManager(),
            requestChangePhoneSmsUseCase = requestChangePhoneSmsUseCase(),
            changePhoneErrorFactory = changePhoneErrorFactory(),
            phoneNumberUtils = phoneNumberUtils(),
            customDialogTitle = customDialogTitle,
            phoneConfirmationType = type,
            closePhoneConfirmationObservable = get(named("close_phone_confirmation"))
        )
    }
    // A new use case is built on each injection, and its two storage lambdas run each time.
    factory {
        ShouldAddMainNumberUseCase(credentialStorage(), userStorage())
    }
}
