/*
 * Koin module that wires the analytics stack. One shared user-property observable is linked to the
 * property provider and to the AppMetrica adapter, and the adapter is passed into a per-request
 * adapter provider along with settings read from the Fetcher. A singleton base facade is wrapped
 * by named decorator factories in layers, and each event logger is handed the layer it needs. Koin
 * resolves definitions lazily, so the order they appear in here does not matter.
 */
package kz.dalbebex.analytics.di

import kz.albevo.analytics.appmetrica.AppMetricaAdapter
import kz.albevo.analytics.core.AnalyticsAdapter
import kz.albevo.analytics.core.AnalyticsAdapterProvider
import kz.albevo.analytics.core.AnalyticsFacade
import kz.albevo.analytics.core.DefaultAnalyticsFacade
import kz.albevo.analytics.core.DefaultUserPropertyObservable
import kz.albevo.analytics.core.DefaultUserPropertyProvider
import kz.albevo.analytics.core.UserPropertyObservable
import kz.albevo.analytics.core.UserPropertyProvider
import kz.albevo.analytics.core.domain.screenrecorder.AnalyticsScreen
import kz.albevo.analytics.core.domain.screenrecorder.ScreenRecorder
import kz.albevo.authentication.domain.UserRepository
import kz.albevo.fetcher.Fetcher
import kz.albevo.reportsender.domain.model.ReportSenderConfigData
import kz.dalbebex.advert.create.domain.analytics.CreateAdvertEventLogger
import kz.dalbebex.advert.create.domain.analytics.PostAdvertCommonAnalyticsParamsSenderDecorator
import kz.dalbebex.advert.create.domain.analytics.SelectAdvertCategoryEventLogger
import kz.dalbebex.analytics.DefaultAdvertSourceProvider
import kz.dalbebex.analytics.DefaultUserPropertySender
import kz.dalbebex.analytics.DalbebexAnalyticsAdapterProvider
import kz.dalbebex.analytics.domain.AdvertSourceProvider
import kz.dalbebex.analytics.domain.DalbebexAnalyticsScreenRecorder
import kz.dalbebex.analytics.domain.UserPropertySender
import kz.dalbebex.analytics.domain.UserPropertySenderAnalyticsDecorator
import kz.dalbebex.cabinet.domain.repositories.ProfileRepository
import kz.dalbebex.locale.LocaleHelper
import kz.dalbebex.utils.CoroutineContextProvider
import kz.dalbebex.utils.InstallationId
import org.koin.android.ext.koin.androidApplication
import org.koin.core.qualifier.named
import org.koin.dsl.module

/**
 * Because this qualifier is private, only definitions in this file can resolve the AppMetrica
 * adapter by name.
 */
private const val APP_METRICA_ADAPTER_KEY = "app_metrica_key"

/**
 * These names are public so that other modules can request a specific decorator layer instead of
 * the plain singleton facade.
 */
const val KEY_DECORATOR_USER_PROPERTY_SENDER = "key_decorator_user_property_sender"
const val KEY_DECORATOR_POST_ADVERT_COMMON_ANALYTICS_PARAMS_SENDER =
    "key_decorator_post_advert_common_analytics_params_sender"

val analyticsModule =
    module {
        single<UserPropertyObservable> { DefaultUserPropertyObservable() }
        // Passing in the singleton observable gives the provider the same instance the AppMetrica
        // adapter receives at build time, so property updates reach that adapter.
        single<UserPropertyProvider> { DefaultUserPropertyProvider().apply { setObservable(get()) } }
        // Koin resolves each of the six arguments by its constructor parameter type on first use,
        // and because this is a single the sender is built once.
        single<UserPropertySender> { DefaultUserPropertySender(get(), get(), get(), get(), get(), get()) }
        single<ScreenRecorder<AnalyticsScreen>> { DalbebexAnalyticsScreenRecorder() }
        single<AnalyticsAdapter>(named(APP_METRICA_ADAPTER_KEY)) {
            AppMetricaAdapter.Builder(
                application = androidApplication(),
                apiKey = "YOUR_APP_METRICA_API_KEY",
            )
                .userPropertyObservable(get())
                .build()
        }
        // As a factory, this reads the Fetcher values again each time a provider is created.
        // AnalyticsAdapterProvider is not defined in this module, so another loaded module must
        // supply it or resolution fails.
        factory<DalbebexAnalyticsAdapterProvider> {
            DalbebexAnalyticsAdapterProvider(
                applicationContext = androidApplication(),
                flavorAnalyticsAdapterProvider = get<AnalyticsAdapterProvider>(),
                appMetricaAnalyticsAdapter = get(named(APP_METRICA_ADAPTER_KEY)),
                reportSenderConfigData = ReportSenderConfigData(
                    logExpirationTimeInMinutes = get<Fetcher>()
                        .getLong("report_sender_log_expiration_time_in_minutes"),
                    reportSenderEnabled = get<Fetcher>().getBoolean("report_sender_enabled"),
                )
            )
        }
        // The unqualified get<AnalyticsFacade>() resolves to this innermost singleton and never to
        // one of the named decorators.
        single<AnalyticsFacade> { DefaultAnalyticsFacade() }
        factory<AdvertSourceProvider> { DefaultAdvertSourceProvider(get()) }
        // Each request builds a new wrapper, but every wrapper delegates to the same singleton
        // facade.
        factory<AnalyticsFacade>(named(KEY_DECORATOR_USER_PROPERTY_SENDER)) {
            UserPropertySenderAnalyticsDecorator(
                analyticsFacade = get<AnalyticsFacade>(),
                userPropertySender = get<UserPropertySender>()
            )
        }
        // Wraps the user-property layer, so calls pass from this decorator to the user-property
        // decorator and then to the base facade.
        factory<AnalyticsFacade>(named(KEY_DECORATOR_POST_ADVERT_COMMON_ANALYTICS_PARAMS_SENDER)) {
            PostAdvertCommonAnalyticsParamsSenderDecorator(
                analyticsFacade = get(named(KEY_DECORATOR_USER_PROPERTY_SENDER))
            )
        }
        // The create-advert logger gets the outermost layer, so its events pass through both
        // decorators.
        factory<CreateAdvertEventLogger> {
            CreateAdvertEventLogger(
                analyticsFacade = get(named(KEY_DECORATOR_POST_ADVERT_COMMON_ANALYTICS_PARAMS_SENDER))
            )
        }
        // This logger gets only the user-property layer and bypasses the post-advert common-params
        // decorator.
        factory<SelectAdvertCategoryEventLogger> {
            SelectAdvertCategoryEventLogger(
                analyticsFacade = get(named(KEY_DECORATOR_USER_PROPERTY_SENDER))
            )
        }
    }
