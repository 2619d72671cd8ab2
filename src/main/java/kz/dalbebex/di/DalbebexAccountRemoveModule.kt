/*
 * Builds the account-removal Koin module from the shared AccountRemoveModule. It passes lambdas
 * that resolve the Retrofit and the ResourceManager from Koin, then registers an app-specific
 * removal callback that uses cabinet auth, logout and settings routing.
 */
package kz.dalbebex.di

import kz.albevo.account.remove.di.AccountRemoveModule
import kz.albevo.account.remove.presentation.AccountRemoveCallback
import kz.albevo.sdk.util.domain.global.application.ResourceManager
import kz.dalbebex.account.remove.presentation.DalbebexAccountRemoveCallback
import kz.dalbebex.cabinet.CabinetAuthObservable
import kz.dalbebex.cabinet.LogoutController
import kz.dalbebex.settings.presentation.SettingsRouter
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import retrofit2.Retrofit

val dalbebexAccountRemoveModule: Module = AccountRemoveModule().create(
    {
        // The qualifier must match the name the Retrofit was registered under, because a lookup
        // without it finds only an unqualified Retrofit definition.
        get<Retrofit>(named("app_retrofit_2"))
    },
    {
        get<ResourceManager>()
    },
).apply {
    // The callback is added in apply on the created module. DalbebexAccountRemoveCallback is then
    // supplied wherever AccountRemoveCallback is requested.
    factory<AccountRemoveCallback> {
        // Because this is a factory, each request gets a new callback built from the current
        // definitions.
        DalbebexAccountRemoveCallback(
            cabinetAuthObservable = get<CabinetAuthObservable>(),
            logoutController = get<LogoutController>(),
            settingsRouter = get<SettingsRouter>(),
        )
    }
}
