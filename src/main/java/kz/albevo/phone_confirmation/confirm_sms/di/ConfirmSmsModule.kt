/*
 * Koin module that wires the SMS confirmation bottom sheet: its router, view model, error factory
 * and a shared close signal. Dependencies owned elsewhere arrive as Scope lambdas, and each is
 * invoked with the resolving scope only when a definition is built. The view model gets its view
 * data, confirmation type and SavedStateHandle at creation and resolves everything else through
 * these lambdas or get().
 */
package kz.albevo.phone_confirmation.confirm_sms.di

import androidx.lifecycle.SavedStateHandle
import kz.albevo.analytics.core.AnalyticsFacade
import kz.albevo.authentication.domain.GetCachedAuthInfoUseCase
import kz.albevo.authentication.domain.PhoneConfirmationInteractor
import kz.albevo.authentication.domain.UpdateUserCacheDelegate
import kz.albevo.authentication.domain.UserRepository
import kz.albevo.authentication.settings.phonelist.domain.usecase.ConfirmChangePhoneUseCase
import kz.albevo.authentication.settings.phonelist.domain.usecase.RequestChangePhoneSmsUseCase
import kz.albevo.authentication.settings.phonelist.presentation.ChangePhoneErrorFactory
import kz.albevo.authentication.sms.PhoneNumberUtils
import kz.albevo.phone_confirmation.confirm_sms.presentation.ConfirmSmsBottomSheetRouter
import kz.albevo.phone_confirmation.confirm_sms.presentation.ConfirmSmsBottomSheetViewModel
import kz.albevo.phone_confirmation.confirm_sms.presentation.ConfirmSmsErrorFactory
import kz.albevo.phone_confirmation.confirm_sms.presentation.model.ConfirmSmsViewData
import kz.albevo.phone_confirmation.presentation.model.PhoneConfirmationType
import kz.albevo.sdk.util.domain.global.application.ResourceManager
import kz.albevo.sdk.util.observer.DefaultObservable
import kz.albevo.sdk.util.observer.Observable
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import org.koin.dsl.module

/**
 * Qualifier that ties the single definition below to the view model's lookup; being a public
 * const, other modules can resolve the same instance by this name.
 */
const val OBSERVABLE_CLOSE_PHONE_CONFIRMATION = "close_phone_confirmation"

/**
 * Each lambda is called as f(this) inside a definition, so the caller decides how a dependency is
 * obtained and it is resolved per request rather than when the module is built.
 */
internal fun confirmSmsModule(
    resourceManager: Scope.() -> ResourceManager,
    confirmChangePhoneUseCase: Scope.() -> ConfirmChangePhoneUseCase,
    changePhoneErrorFactory: Scope.() -> ChangePhoneErrorFactory,
    phoneNumberUtils: Scope.() -> PhoneNumberUtils,
    phoneConfirmationInteractor: Scope.() -> PhoneConfirmationInteractor,
    requestChangePhoneSmsUseCase: Scope.() -> RequestChangePhoneSmsUseCase,
    userRepository: Scope.() -> UserRepository,
    updateUserCacheDelegate: Scope.() -> UpdateUserCacheDelegate,
    analyticsFacade: Scope.() -> AnalyticsFacade
) = module {

    // factory yields a new router on every request.
    factory { ConfirmSmsBottomSheetRouter() }

    // Parameters are passed positionally: view data, confirmation type, saved state
    viewModel { (data: ConfirmSmsViewData, type: PhoneConfirmationType, handle: SavedStateHandle) ->
        ConfirmSmsBottomSheetViewModel(
            savedStateHandle = handle,
            resourceManager = resourceManager(this),
            confirmationData = data,
            confirmChangePhoneUseCase = confirmChangePhoneUseCase(this),
            getCachedAuthInfoUseCase = GetCachedAuthInfoUseCase(get()),
            errorFactory = get(),
            phoneConfirmationType = type,
            phoneConfirmationInteractor = phoneConfirmationInteractor(this),
            phoneNumberUtils = phoneNumberUtils(this),
            requestChangePhoneSmsUseCase = requestChangePhoneSmsUseCase(this),
            userRepository = userRepository(this),
            updateUserCacheDelegate = updateUserCacheDelegate(this),
            analyticsFacade = analyticsFacade(this),
            closePhoneConfirmationObservable = get(named(OBSERVABLE_CLOSE_PHONE_CONFIRMATION))
        )
    }

    // Each request builds a new error factory from the caller-supplied resource manager and
    // change-phone error factory.
    factory {
        ConfirmSmsErrorFactory(
            resourceManager = resourceManager(this),
            changePhoneErrorFactory = changePhoneErrorFactory(this)
        )
    }

    // Bound as Observable<Unit> under the qualifier, so a lookup without that name will not find
    // it; being single, every view model built by this module receives the same instance.
    single<Observable<Unit>>(named(OBSERVABLE_CLOSE_PHONE_CONFIRMATION)) { DefaultObservable<Unit>() }
}
