/*
 * Wires the user cabinet's view models, use cases, repositories, API clients, shared preferences
 * and event channels into one Koin module, dalbebexUserModule. Each binding hands its Scope and
 * the caller's parameters to a separate definition object. That keeps construction logic outside
 * this module, while the lifetime (factory or single) and any qualifier are fixed here. String
 * constants name the qualifiers. The public ones let other modules request the same bindings,
 * while the private ones can be referenced by name only within this file.
 */
package kz.dalbebex.cabinet.di

import androidx.lifecycle.MutableLiveData
import kz.dalbebex.utils.Event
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
import kz.dalbebex.user.DalbebexApiUser

/**
 * These are qualifier names, not stored values: a binding registered with named(X) is found only
 * by a lookup that passes the same string. Two bindings here share the type Observable<Boolean>,
 * so the qualifier is the only thing that tells them apart.
 */
const val CABINET_UPDATE_OBSERVABLE_KEY = "cabinet_observable"
const val PHONE_CONFIRMATION_SUCCESS_OBSERVABLE_KEY = "phone_confirmation_success_observable"
const val CABINET_STORAGE_LIST_UPDATE_OBSERVABLE = "cabinet_list_observable"

/**
 * Qualifies the single Storage<DalbebexApiUser> binding, so code injecting the current-user store
 * must pass this name.
 */
const val CURRENT_USER_STORAGE_KEY = "current_user_storage"

/**
 * Three SharedPreferences singletons are registered, each under its own qualifier, so an
 * unqualified request for SharedPreferences matches none of them.
 */
const val PREFS_SHARED_PREFERENCES_KEY = "prefs_shared_preferences"
const val PREFS_DEVICE_SPECIFIC_PREFERENCES_KEY = "prefs_device_shared_preferences"

/**
 * Being private, this constant cannot be imported elsewhere, so another module can reach the
 * UserApiClient binding only by repeating the literal string.
 */
private const val USER_API_CLIENT_KEY = "user_api_client"

/**
 * Has the same text as USER_SHARED_PREFERENCES_NAME below, but the two constants are independent,
 * and editing one leaves the other unchanged.
 */
private const val USER_SHARED_PREFERENCES_KEY = "user_shared_preferences"
private const val USER_SHARED_PREFERENCES_NAME = "user_shared_preferences"
private const val PREFS_SHARED_PREFERENCES_NAME = "prefs"
private const val PREFS_DEVICE_SPECIFIC_SHARED_PREFERENCES_NAME = "device_specific_prefs"

private const val DEFAULT_TIMEOUT_SECONDS = 30L

/**
 * Koin module for the user cabinet. Each binding delegates construction to a *Definition or
 * *Factory object that receives this Scope, so every dependency is resolved from the same container.
 */
val dalbebexUserModule = module {
    // factory builds a new instance on every request, and the parameters the caller supplies, for
    // example through parametersOf, reach the definition unchanged, as `it` does in the lines
    // below.
    factory<AdvertShortViewModel> { parameters -> AdvertShortViewModelDefinition.invoke(this, parameters) }
    factory<CabinetAuthorizedViewModel> { CabinetAuthorizedViewModelFactory.invoke(this, it) }
    factory<CabinetUnauthorizedViewModel> { CabinetUnauthorizedViewModelDefinition.invoke(this, it) }
    factory<CabinetOtherAdvertsViewModel> { CabinetOtherAdvertsViewModelDefinition.invoke(this, it) }
    factory<GetOwnerInfoUseCase> { GetOwnerInfoUseCaseDefinition.invoke(this, it) }
    // This single is also named, so its injection sites must supply USER_API_CLIENT_KEY as well as
    // the type.
    single<UserApiClient<DalbebexApiUser>>(named(USER_API_CLIENT_KEY)) { UserApiClientDefinition.invoke(this, it) }
    // single creates one instance per Koin container on the first request and returns it
    // afterward. Parameters are therefore used only at that first creation, and later requests
    // with different parameters get the same object.
    single<CabinetUseCase> { CabinetUseCaseDefinition.invoke(this, it) }
    single<LoginInteractor> { LoginInteractorDefinition.invoke(this, it) }
    single<ProfileRepository> { ProfileRepositoryDefinition.invoke(this, it) }
    single<UserRepository> { UserRepositoryDefinition.invoke(this, it) }
    single<CabinetAuthorizedRepository> { CabinetAuthorizedRepositoryDefinition.invoke(this, it) }
    single<CabinetOtherAdvertsRepository> { CabinetOtherAdvertsRepositoryDefinition.invoke(this, it) }
    // Unlike the other repositories, these two are factories, so each consumer gets its own
    // instance and shares no state with others through the container.
    factory<OwnerInfoRepository> { OwnerInfoRepositoryDefinition.invoke(this, it) }
    factory<AdvertShortRepository> { AdvertShortRepositoryDefinition.invoke(this, it) }
    // These event channels are singletons, so every component resolving the same qualifier holds
    // the same Observable instance.
    single<Observable<Boolean>>(named(CABINET_UPDATE_OBSERVABLE_KEY)) { BooleanObservableDefinition.invoke(this, it) }
    single<Observable<Unit>>(named(CABINET_STORAGE_LIST_UPDATE_OBSERVABLE)) { UnitObservableDefinition.invoke(this, it) }
    single<Observable<Boolean>>(named(PHONE_CONFIRMATION_SUCCESS_OBSERVABLE_KEY)) { OtherBooleanObservableDefinition.invoke(this, it) }
    // Posted by the chat's websocket callback, observed by the live adverts list.
    single(named("on_advert_moderated")) { MutableLiveData<Event<Unit>>() }
    single<SharedPreferences>(named(USER_SHARED_PREFERENCES_KEY)) { UserSharedPreferencesDefinition.invoke(this, it) }
    single<SharedPreferences>(named(PREFS_SHARED_PREFERENCES_KEY)) { PrefsSharedPreferencesDefinition.invoke(this, it) }
    single<SharedPreferences>(named(PREFS_DEVICE_SPECIFIC_PREFERENCES_KEY)) { DeviceSpecificPrefsFactory.invoke(this, it) }
    single<Storage<DalbebexApiUser>>(named(CURRENT_USER_STORAGE_KEY)) { CurrentUserStorageFactory.invoke(this, it) }
    single<UserAppClient> { UserAppClientFactory.invoke(this, it) }
    single<AuthorisedUserRequestInterceptor> { AuthorisedUserRequestInterceptorFactory.invoke(this, it) }
    single<AuthorisedUserApi> { AuthorisedUserApiFactory.invoke(this, it) }
    single<LogoutController> { LogoutControllerFactory.invoke(this, it) }
    single<HomeProfileRouter> { HomeProfileRouterFactory.invoke(this, it) }
    single<CabinetAuthObservable> { CabinetAuthObservableFactory.invoke(this, it) }
    single<AuthenticateRequestDialog> { AuthenticateRequestDialogFactory.invoke(this, it) }
    // A fresh mapper is built on each request.
    factory<ContractsInfoMapper> { ContractsInfoMapperDefinition.invoke(this, it) }
}
