package kz.dalbebex.cabinet.di

import android.content.SharedPreferences
import kz.albevo.authentication.data.api.UserApiClient
import kz.albevo.authentication.data.api.UserAppClient
import kz.albevo.authentication.domain.UserRepository
import kz.albevo.sdk.util.domain.global.application.Storage
import kz.dalbebex.api.authorised.AuthorisedUserApi
import kz.dalbebex.api.authorised.AuthorisedUserRequestInterceptor
import kz.dalbebex.cabinet.CabinetAuthObservable
import kz.dalbebex.cabinet.LogoutController
import kz.dalbebex.cabinet.data.mappers.ContractsInfoMapper
import kz.dalbebex.cabinet.data.repositories.AdvertShortRepository
import kz.dalbebex.cabinet.domain.interactor.LoginInteractor
import kz.dalbebex.cabinet.domain.repositories.CabinetAuthorizedRepository
import kz.dalbebex.cabinet.domain.repositories.CabinetOtherAdvertsRepository
import kz.dalbebex.cabinet.domain.repositories.ProfileRepository
import kz.dalbebex.cabinet.domain.usecase.CabinetUseCase
import kz.dalbebex.cabinet.presentation.AdvertShortViewModel
import kz.dalbebex.cabinet.presentation.CabinetAuthorizedViewModel
import kz.dalbebex.cabinet.presentation.CabinetOtherAdvertsViewModel
import kz.dalbebex.cabinet.presentation.CabinetUnauthorizedViewModel
import kz.dalbebex.cabinet.presentation.HomeProfileRouter
import kz.dalbebex.ui.dialog.AuthenticateRequestDialog
import kz.dalbebex.user.ownerinfo.GetOwnerInfoUseCase
import kz.dalbebex.user.ownerinfo.OwnerInfoRepository
import kz.dalbebex.utils.observer.Observable
import org.koin.core.qualifier.named
import org.koin.dsl.module

/**
 * Koin module for the user cabinet. Each binding delegates construction to a *Creator function
 * that receives this Scope, so every dependency is resolved from the same container.
 */
val dalbebexUserModule = module {
    // The caller must supply one parameter when resolving this view model. parameters.get() takes
    // it by type and fails at resolution if none is passed.
    factory<AdvertShortViewModel> { parameters -> AdvertShortViewModelCreator(this, parameters.get()) }
    factory<CabinetAuthorizedViewModel> { CabinetAuthorizedViewModelCreator(this) }
    factory<CabinetUnauthorizedViewModel> { CabinetUnauthorizedViewModelCreator(this) }
    factory<CabinetOtherAdvertsViewModel> { CabinetOtherAdvertsViewModelCreator(this) }
    factory<GetOwnerInfoUseCase> { GetOwnerInfoUseCaseCreator(this) }
    // Qualified by name, so a plain get<UserApiClient>() without named("user_api_client") will not
    // find this binding.
    single<UserApiClient>(named("user_api_client")) { UserApiClientCreator(this) }
    single<CabinetUseCase> { CabinetUseCaseCreator(this) }
    single<LoginInteractor> { LoginInteractorCreator(this) }
    single<ProfileRepository> { ProfileRepositoryCreator(this) }
    single<UserRepository> { UserRepositoryCreator(this) }
    single<CabinetAuthorizedRepository> { CabinetAuthorizedRepositoryCreator(this) }
    single<CabinetOtherAdvertsRepository> { CabinetOtherAdvertsRepositoryCreator(this) }
    // factory bindings create a new instance on every resolution. single bindings are created once
    // and shared for the lifetime of the Koin container.
    factory<OwnerInfoRepository> { OwnerInfoRepositoryCreator(this) }
    factory<AdvertShortRepository> { AdvertShortRepositoryCreator(this) }
    // Three Observable singletons share one type and are told apart only by qualifier. Resolving
    // Observable without a name cannot pick one of them.
    single<Observable>(named("cabinet_observable")) { CabinetObservableCreator(this) }
    single<Observable>(named("cabinet_list_observable")) { CabinetListObservableCreator(this) }
    single<Observable>(named("phone_confirmation_success_observable")) { PhoneConfirmationSuccessObservableCreator(this) }
    // Three separate SharedPreferences singletons. Requesting one needs its exact qualifier
    // string, and a mismatched string fails at resolution time instead of at compile time.
    single<SharedPreferences>(named("user_shared_preferences")) { UserSharedPreferencesCreator(this) }
    single<SharedPreferences>(named("prefs_shared_preferences")) { PrefsSharedPreferencesCreator(this) }
    single<SharedPreferences>(named("prefs_device_shared_preferences")) { PrefsDeviceSharedPreferencesCreator(this) }
    single<Storage>(named("current_user_storage")) { CurrentUserStorageCreator(this) }
    single<UserAppClient> { UserAppClientCreator(this) }
    single<AuthorisedUserRequestInterceptor> { AuthorisedUserRequestInterceptorCreator(this) }
    single<AuthorisedUserApi> { AuthorisedUserApiCreator(this) }
    single<LogoutController> { LogoutControllerCreator(this) }
    single<HomeProfileRouter> { HomeProfileRouterCreator(this) }
    single<CabinetAuthObservable> { CabinetAuthObservableCreator(this) }
    single<AuthenticateRequestDialog> { AuthenticateRequestDialogCreator(this) }
    factory<ContractsInfoMapper> { ContractsInfoMapperCreator(this) }
}
