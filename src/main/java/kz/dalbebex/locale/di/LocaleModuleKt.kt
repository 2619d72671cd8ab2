/*
 * Registers the locale feature's dependencies with Koin. A private SharedPreferences file backs
 * LocaleDataSource. LocaleHelper, ResourceManager and LocaleRepository are singletons shared
 * across the app, while the name wrapper and the routers are built fresh for each injection. The
 * view model gets nine dependencies, each resolved by type.
 */
package kz.dalbebex.locale.di

import android.content.Context
import android.content.SharedPreferences
import kz.albevo.sdk.util.domain.global.application.LocaleRepository
import kz.albevo.sdk.util.domain.global.application.ResourceManager
import kz.dalbebex.locale.LocaleHelper
import kz.dalbebex.locale.data.LocaleDataSource
import kz.dalbebex.locale.data.LocaleResourceManager
import kz.dalbebex.locale.data.MultiLocaleRepository
import kz.dalbebex.locale.presentation.SelectLocaleViewModel
import kz.dalbebex.locale.presentation.model.DalbebexLocaleNameWrapper
import kz.dalbebex.locale.presentation.model.LocaleNameWrapper
import kz.dalbebex.locale.presentation.router.RestartAppRouter
import kz.dalbebex.locale.presentation.router.SelectLocaleRouter
import org.koin.android.ext.koin.androidApplication
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.module

private const val LOCALE_PREFERENCE = "localization"

val localeModule : Module = module {
    single<SharedPreferences>(named(LOCALE_PREFERENCE)) {
        androidApplication().getSharedPreferences(LOCALE_PREFERENCE, Context.MODE_PRIVATE)
    }
    // A factory builds a new data source on each injection, but every one of them wraps the single
    // preferences instance above.
    factory<LocaleDataSource> {
        LocaleDataSource(sharedPreferences = get(named(LOCALE_PREFERENCE)))
    }

    single<LocaleHelper> {
        LocaleHelper(get())
    }
    single<ResourceManager> {
        LocaleResourceManager(
            androidApplication = androidApplication(),
            localeHelper = get(),
            localeStateRepository = get()
        )
    }

    single<LocaleRepository> {
        MultiLocaleRepository(
            localeHelper = get()
        )
    }

    // Each injection returns a new wrapper built from the two shared singletons.
    factory<LocaleNameWrapper> {
        val resourceManager: ResourceManager = get()
        val localeRepository: LocaleRepository = get()
        DalbebexLocaleNameWrapper(localeRepository, resourceManager)
    }

    factory<RestartAppRouter> { RestartAppRouter() }

    factory<SelectLocaleRouter> { SelectLocaleRouter() }

    // Koin fills each get() from the constructor's parameter type, so every one of those types
    // needs a binding here or in another loaded module.
    viewModel {
        SelectLocaleViewModel(
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get()
        )
    }
}
