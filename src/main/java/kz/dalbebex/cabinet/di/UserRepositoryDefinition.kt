/*
 * Builds the UserRepository as a DalbebexUserRepository. It combines the Android application
 * context with API clients, storage, token control and a coroutine context, all resolved from
 * Koin.
 */
package kz.dalbebex.cabinet.di

import kz.albevo.authentication.domain.UserRepository
import kz.dalbebex.cabinet.data.repositories.DalbebexUserRepository
import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

/**
 * Registered as a single, so every UserRepository consumer shares one DalbebexUserRepository.
 */
object UserRepositoryDefinition : Function2<Scope, ParametersHolder, UserRepository> {
    override fun invoke(scope: Scope, it: ParametersHolder): UserRepository {
        // Three dependencies use qualifiers: "user_api_client", CURRENT_USER_STORAGE_KEY and
        // PREFS_SHARED_PREFERENCES_KEY, and each must be registered under that name.
        // androidApplication throws unless Koin was started with an Android context.
        return DalbebexUserRepository(
            context = scope.androidApplication(),
            userApiClient = scope.get(named("user_api_client")),
            userAppClient = scope.get(),
            credentialStorage = scope.get(),
            userStorage = scope.get(named(CURRENT_USER_STORAGE_KEY)),
            oldUserSharedPreferences = scope.get(named(PREFS_SHARED_PREFERENCES_KEY)),
            tokenWorkController = scope.get(),
            coroutineContextProvider = scope.get(),
            authLocalDataSource = scope.get(),
        )
    }
}
