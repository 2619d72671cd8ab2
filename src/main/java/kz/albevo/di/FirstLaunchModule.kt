/*
 * Builds a Koin module for the first-launch flow, in which the select-language view model gets its
 * repositories, analytics and caller-supplied configuration from the container. The local data
 * source reads a private SharedPreferences instance that it finds through a named qualifier. The
 * info repository reads the application's package manager and package name. Factory bindings
 * create a new object on every lookup, while the router and the preferences are singletons shared
 * across lookups.
 */
package kz.albevo.di

import android.content.Context
import android.content.SharedPreferences
import kz.albevo.analytics.core.AnalyticsFacade
import kz.albevo.data.AnalyticsConfig
import kz.albevo.data.DefaultFirstLaunchInfoRepository
import kz.albevo.data.DefaultFirstLaunchLocalDataSource
import kz.albevo.data.DefaultFirstLaunchRepository
import kz.albevo.domain.FirstLaunchInfoRepository
import kz.albevo.domain.FirstLaunchLocalDataSource
import kz.albevo.domain.FirstLaunchRepository
import kz.albevo.presentation.SelectLanguageRouter
import kz.albevo.presentation.SelectLanguageViewModel
import kz.albevo.presentation.model.FirstLaunchConfig
import kz.albevo.sdk.util.domain.global.application.LocaleRepository
import org.koin.android.ext.koin.androidApplication
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import org.koin.dsl.module

/**
 * Serves only as the Koin qualifier name and is never passed as a preferences file name.
 */
private const val FIRST_LAUNCH_SHARED_PREFERENCE = "first_launch_shared_preference"
private const val IS_FIRST_RUN_KEY = "is_first_run"

class FirstLaunchModule {
    /**
     * The config and analyticsConfig lambdas run with the resolving Scope each time a view model
     * is created, so they may call get() themselves.
     */
    fun create(
        config: Scope.() -> FirstLaunchConfig,
        analyticsConfig: Scope.() -> AnalyticsConfig,
    ): Module {
        return module {

            factory<FirstLaunchRepository> {
                DefaultFirstLaunchRepository(
                    firstLaunchLocalDataSource = get(),
                )
            }

            factory<FirstLaunchLocalDataSource> {
                // The named qualifier must match the SharedPreferences single below, because an
                // unqualified get() would not resolve that binding.
                DefaultFirstLaunchLocalDataSource(get(named(FIRST_LAUNCH_SHARED_PREFERENCE)))
            }

            factory<FirstLaunchInfoRepository> {
                val application = androidApplication()
                DefaultFirstLaunchInfoRepository(application.packageManager, application.packageName)
            }

            factory<SelectLanguageViewModel> {
                SelectLanguageViewModel(
                    localeRepository = get(),
                    firstLaunchRepository = get(),
                    firstLaunchInfoRepository = get(),
                    analyticsFacade = get(),
                    config = config(),
                    analyticsConfig = analyticsConfig()
                )
            }

            single<SelectLanguageRouter> {
                SelectLanguageRouter()
            }

            // Being a single, one preferences object is shared by every data source instance, and
            // its file name comes from the value of IS_FIRST_RUN_KEY.
            single<SharedPreferences>(named(FIRST_LAUNCH_SHARED_PREFERENCE)) {
                androidApplication().getSharedPreferences(IS_FIRST_RUN_KEY, Context.MODE_PRIVATE)
            }
        }
    }
}
