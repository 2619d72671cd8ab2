package kz.dalbebex.cabinet.di

import kz.albevo.authentication.domain.UserRepository
import kz.dalbebex.cabinet.data.repositories.AdvertShortRepository
import kz.dalbebex.cabinet.domain.repositories.CabinetAuthorizedRepository
import kz.dalbebex.cabinet.domain.repositories.CabinetOtherAdvertsRepository
import kz.dalbebex.user.ownerinfo.OwnerInfoRepository
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.module

/**
 * Qualifier names; a consumer must pass the same constant to named() or Koin resolves a different
 * or missing definition.
 */
const val CABINET_UPDATE_OBSERVABLE_KEY = "cabinet_observable"
const val PHONE_CONFIRMATION_SUCCESS_OBSERVABLE_KEY = "phone_confirmation_success_observable"
const val CABINET_STORAGE_LIST_UPDATE_OBSERVABLE = "cabinet_list_observable"

/**
 * Qualifier for the current-user storage that UserRepositoryDefinition resolves; it is not defined
 * in this module.
 */
const val CURRENT_USER_STORAGE_KEY = "current_user_storage"

/**
 * Shared with UserRepositoryDefinition, which reads the "prefs" file through this qualifier.
 */
const val PREFS_SHARED_PREFERENCES_KEY = "prefs_shared_preferences"
const val PREFS_DEVICE_SPECIFIC_PREFERENCES_KEY = "prefs_device_shared_preferences"

private const val USER_API_CLIENT_KEY = "user_api_client"

private const val USER_SHARED_PREFERENCES_KEY = "user_shared_preferences"
private const val USER_SHARED_PREFERENCES_NAME = "user_shared_preferences"
private const val PREFS_SHARED_PREFERENCES_NAME = "prefs"
private const val PREFS_DEVICE_SPECIFIC_SHARED_PREFERENCES_NAME = "device_specific_prefs"

private const val DEFAULT_TIMEOUT_SECONDS = 30L

/**
 * single entries are created once per Koin container and shared; factory entries build a new
 * instance on every get().
 */
val dalbebexUserModule: Module = module {
    // Takes one AdvertShortViewData from the caller's parameters; resolving it without that
    // parameter fails.
    viewModel { AdvertShortViewModelDefinition.invoke(this, it) }

    single<UserRepository> { UserRepositoryDefinition.invoke(this, it) }

    single<CabinetAuthorizedRepository> { CabinetAuthorizedRepositoryDefinition.invoke(this, it) }
    single<CabinetOtherAdvertsRepository> { CabinetOtherAdvertsRepositoryDefinition.invoke(this, it) }
    factory<OwnerInfoRepository> { OwnerInfoRepositoryDefinition.invoke(this, it) }
    factory<AdvertShortRepository> { AdvertShortRepositoryDefinition.invoke(this, it) }

    // The two Boolean observables have the same type, so only the qualifier keeps them apart.
    single(named(CABINET_UPDATE_OBSERVABLE_KEY)) { BooleanObservableDefinition.invoke(this, it) }

    single(named(PHONE_CONFIRMATION_SUCCESS_OBSERVABLE_KEY)) { OtherBooleanObservableDefinition.invoke(this, it) }

    single(named(CABINET_STORAGE_LIST_UPDATE_OBSERVABLE)) { UnitObservableDefinition.invoke(this, it) }

    // Registered under the same string as the preferences file name, but the qualifier and the
    // file are matched separately.
    single(named(USER_SHARED_PREFERENCES_KEY)) { UserSharedPreferencesDefinition.invoke(this, it) }

    single(named(PREFS_SHARED_PREFERENCES_KEY)) { PrefsSharedPreferencesDefinition.invoke(this, it) }
}
