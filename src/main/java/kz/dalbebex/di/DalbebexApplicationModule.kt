/*
 * Declares the app-wide Koin dependency graph, plus the qualifier names and URL helper it uses.
 * Each binding hands construction to a separately defined definition value. Koin runs that value
 * lazily the first time the type is requested. `single` bindings are then cached for the life of
 * the Koin container, while `factory` bindings build a new instance on every `get`. Several types
 * are bound more than once: `SharedPreferences`, `NetworkManager`, `Retrofit`, `Interceptor` and
 * `ShowNotificationUseCase`. Those copies are told apart only by the string qualifiers declared
 * below the module, so the declaring side and the requesting side must use the same name.
 */
package kz.dalbebex.di

import android.content.SharedPreferences
import android.content.res.AssetManager
import android.content.res.Resources

import com.fasterxml.jackson.databind.ObjectMapper

import kz.albevo.analytics.core.domain.EventParameterFactory
import kz.albevo.analytics.core.presentation.AppLaunchAnalyticsLogger
import kz.albevo.authentication.domain.AuthenticationCallback
import kz.albevo.authentication.domain.model.AuthModuleConfig
import kz.albevo.network.NetworkManager
import kz.albevo.network.model.Auth
import kz.albevo.payments.domain.delegates.OnBalanceFillSuccessActionDelegate
import kz.albevo.payments.domain.delegates.OnNavigateToHistoryActionDelegate
import kz.albevo.payments.domain.inapp.models.InAppProducts
import kz.albevo.payments.stategies.success.OnBalanceFillSuccessActionStrategy
import kz.albevo.push.NotificationManager
import kz.albevo.pushsubscriber.domain.PushNotificationHandler
import kz.albevo.pushsubscriber.domain.ShowNotificationUseCase
import kz.albevo.sdk.util.Settings
import kz.albevo.sdk.util.locale.LocaleContextCompat
import kz.albevo.sdk.util.process.ApplicationProcessResolver
import kz.albevo.updatenotifier.domain.CheckVersionRequestDataFactory
import kz.dalbebex.abtest.AbTestValuesProvider
import kz.dalbebex.ads.SearchResultsAdProvider
import kz.dalbebex.api.authorised.SsoMicroserviceInterceptor
import kz.dalbebex.api.bff.AuthTokenProvider
import kz.dalbebex.api.bff.BffApi
import kz.dalbebex.api.bff.BffRequestInterceptor
import kz.dalbebex.api.ms.MicroserviceApi
import kz.dalbebex.complex.data.ComplexNetworkDataSource
import kz.dalbebex.data.file.JsonNodeReader
import kz.dalbebex.db.DBRegions
import kz.dalbebex.launcher.ApplicationController
import kz.dalbebex.launcher.LauncherRouter
import kz.dalbebex.locale.domain.ClearCacheNotifier
import kz.dalbebex.message.analytics.domain.ReadMessageAnalyticsHandler
import kz.dalbebex.message.analytics.domain.SendMessageAnalyticsHandler
import kz.dalbebex.message.conversation.domain.DalbebexConversationRepository
import kz.dalbebex.message.domain.CustomRequestRepository
import kz.dalbebex.message.presentation.DalbebexActionButtonEventLogger
import kz.dalbebex.message.presentation.DalbebexActionButtonViewModel
import kz.dalbebex.network.data.interceptor.ApiRequestInterceptor
import kz.dalbebex.network.data.interceptor.AppRequestInterceptor
import kz.dalbebex.ordercall.data.OrderCallSourceManager
import kz.dalbebex.permissions.PermissionFactoryResolver
import kz.dalbebex.permissions.domain.PermissionRepository
import kz.dalbebex.push.DalbebexNotificationManager
import kz.dalbebex.push.analytics.data.PushAnalyticsIntentParser
import kz.dalbebex.push.analytics.domain.PushAnalyticsFacade
import kz.dalbebex.push.appmetrica.AppMetricaFactory
import kz.dalbebex.push.shortcutbadge.domain.ShortcutBadgePresenter
import kz.dalbebex.search.SearchFilterCacheAppVersionDataSource
import kz.dalbebex.search.categories.domain.repository.CategoryRepository
import kz.dalbebex.ui.bottomsheet.result.BottomSheetResultFragmentRouter
import kz.dalbebex.ui.dialog.action.ActionDialogRouter
import kz.dalbebex.utils.CoroutineContextProvider
import kz.dalbebex.utils.DisplaySizeProvider
import kz.dalbebex.utils.InstallationId
import kz.dalbebex.web.WebRouter
import kz.dalbebex.web.WebViewHeadersFactory

import okhttp3.Cache
import okhttp3.Interceptor
import okhttp3.OkHttpClient

import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import org.koin.dsl.bind
import org.koin.dsl.module

import retrofit2.Retrofit

/**
 * The order of entries here does not control creation order, because Koin resolves each
 * definition's own dependencies when it is first requested. A cycle between definitions only shows
 * up at that first `get`, not when the module loads.
 */
val applicationModule = module {
    // A single `ObjectMapper` is shared, so any configuration done on it is seen by every
    // consumer.
    single<ObjectMapper>(definition = ObjectMapperFactory)

    single<AuthModuleConfig>(definition = AuthModuleConfigFactory)

    single<Resources>(definition = ResourcesDefinition)

    single<InstallationId>(definition = InstallationIdDefinition)

    single<DisplaySizeProvider>(definition = DisplaySizeProviderDefinition)

    single<AuthTokenProvider>(definition = AuthTokenProviderDefinition)

    single<AssetManager>(definition = AssetManagerDefinition)

    single<DBRegions>(definition = DBRegionsDefinition)

    single<Cache>(definition = HttpCacheDefinition)

    // The two `Interceptor` bindings differ in lifetime: the Chucker one is built once, while the
    // common-headers one is rebuilt on each request. A lookup of `Interceptor` without one of
    // these two qualifiers matches neither binding.
    single<Interceptor>(qualifier = named(CHUCKER_INTERCEPTOR), definition = ChuckerInterceptorFactory)

    factory<Interceptor>(qualifier = named(COMMON_HEADERS_INTERCEPTOR), definition = CommonHeadersInterceptorFactory)

    // There is one `OkHttpClient` for the whole container, so every definition that pulls it
    // shares its connection pool and dispatcher.
    single<OkHttpClient>(definition = OkHttpClientFactory)

    single<SsoMicroserviceInterceptor>(definition = SsoMicroserviceInterceptorFactory)

    single<Settings.Editor>(definition = AppPreferencesEditorFactory)

    // Three `SharedPreferences` bindings coexist, keyed by `APP_PREFERENCES`, `USER_PREFS` and
    // `APP_SETTINGS`. Consumers must name the qualifier, because an unqualified
    // `get<SharedPreferences>()` does not match any of them.
    single<SharedPreferences>(qualifier = named(APP_PREFERENCES), definition = ApplicationPreferencesFactory)

    single<SharedPreferences>(qualifier = named(USER_PREFS), definition = PrefsFactory)

    single<SharedPreferences>(qualifier = named(APP_SETTINGS), definition = AppSettingsFactory)

    // The qualifiers `"auth_network_manager"` here and `"auth_retrofit"` below are inline
    // literals, not constants, so consumers must repeat the exact strings.
    single<NetworkManager>(qualifier = named("auth_network_manager"), definition = NetworkManagerFactory)

    single<Retrofit>(qualifier = named("auth_retrofit"), definition = RetrofitFactory)

    // This is the second of three `NetworkManager` bindings. Each is a separate singleton, and the
    // qualifier alone decides which one a consumer receives.
    single<NetworkManager>(qualifier = named(API_NETWORK_MANAGER), definition = NetworkManagerDefinition)

    single<NetworkManager>(qualifier = named(NPS_NETWORK_MANAGER), definition = NpsNetworkManagerDefinition)

    single<ApiRequestInterceptor>(definition = ApiRequestInterceptorDefinition)

    single<BffRequestInterceptor>(definition = BffRequestInterceptorDefinition)

    single<AbTestValuesProvider>(definition = AbTestValuesProviderDefinition)

    single<OrderCallSourceManager>(definition = OrderCallSourceManagerDefinition)

    single<BffApi>(definition = BffApiDefinition)

    single<MicroserviceApi>(definition = MicroserviceApiDefinition)

    // The `bind` clause registers the same singleton under `NotificationManager` as well. Requests
    // for either type therefore return one shared instance.
    single<DalbebexNotificationManager>(definition = DalbebexNotificationManagerDefinition) bind NotificationManager::class

    factory<AppMetricaFactory>(definition = AppMetricaFactoryDefinition)

    single<ShortcutBadgePresenter>(definition = ShortcutBadgePresenterDefinition)

    // Three notification use cases share one type and are selected by `CUSTOM_KEY`,
    // `APP_METRICA_KEY` or `DEFAULT_KEY`. As factories, each lookup gets a fresh object, so none
    // of them keeps state between notifications.
    factory<ShowNotificationUseCase>(qualifier = named(CUSTOM_KEY), definition = CustomShowNotificationUseCaseDefinition)

    factory<ShowNotificationUseCase>(qualifier = named(APP_METRICA_KEY), definition = AppMetricaShowNotificationUseCaseDefinition)

    factory<ShowNotificationUseCase>(qualifier = named(DEFAULT_KEY), definition = ConsoleShowNotificationUseCaseDefinition)

    factory<PushNotificationHandler>(definition = PushNotificationHandlerDefinition)

    factory<PushAnalyticsIntentParser>(definition = PushAnalyticsIntentParserDefinition)

    factory<PushAnalyticsFacade>(definition = PushAnalyticsFacadeDefinition)

    single<WebRouter>(definition = WebRouterDefinition)

    // This is the second qualified `Retrofit` alongside `"auth_retrofit"`. Payment code must ask
    // for `API_PAYMENT_RETROFIT` to get this instance.
    single<Retrofit>(qualifier = named(API_PAYMENT_RETROFIT), definition = PaymentRetrofitDefinition)

    single<CoroutineContextProvider>(definition = CoroutineContextProviderDefinition)

    single<AppRequestInterceptor>(definition = AppRequestInterceptorDefinition)

    single<OnBalanceFillSuccessActionDelegate>(definition = OnBalanceFillSuccessActionDelegateDefinition)

    single<OnNavigateToHistoryActionDelegate>(definition = OnNavigateToHistoryActionDelegateDefinition)

    single<OnBalanceFillSuccessActionStrategy>(definition = OnBalanceFillSuccessActionStrategyDefinition)

    single<InAppProducts>(definition = InAppProductsDefinition)

    factory<SearchResultsAdProvider>(definition = SearchResultsAdProviderDefinition)

    single<LocaleContextCompat>(definition = LocaleContextCompatDefinition)

    factory<PermissionFactoryResolver>(definition = PermissionFactoryResolverDefinition)

    single<SearchFilterCacheAppVersionDataSource>(definition = SearchFilterCacheAppVersionDataSourceDefinition)

    factory<ApplicationProcessResolver>(definition = ApplicationProcessResolverDefinition)

    single<ApplicationController>(definition = ApplicationControllerDefinition)

    single<Auth>(definition = AuthDefinition)

    single<ClearCacheNotifier>(definition = ClearCacheNotifierDefinition)

    single<ComplexNetworkDataSource>(definition = ComplexNetworkDataSourceDefinition)

    single<AppLaunchAnalyticsLogger>(definition = AppLaunchAnalyticsLoggerDefinition)

    factory<EventParameterFactory>(definition = EventParameterFactoryDefinition)

    factory<ReadMessageAnalyticsHandler>(definition = ReadMessageAnalyticsHandlerDefinition)

    factory<SendMessageAnalyticsHandler>(definition = SendMessageAnalyticsHandlerDefinition)

    single<DalbebexConversationRepository>(definition = DalbebexConversationRepositoryDefinition)

    factory<JsonNodeReader>(definition = JsonNodeReaderDefinition)

    factory<LauncherRouter>(definition = LauncherRouterDefinition)

    factory<BottomSheetResultFragmentRouter>(definition = BottomSheetResultFragmentRouterDefinition)

    // Registered with `factory` rather than Koin's view-model DSL, so each `get` creates a new
    // instance that Koin does not tie to any `ViewModelStore`.
    factory<DalbebexActionButtonViewModel>(definition = DalbebexActionButtonViewModelDefinition)

    factory<DalbebexActionButtonEventLogger>(definition = DalbebexActionButtonEventLoggerDefinition)

    factory<WebViewHeadersFactory>(definition = WebViewHeadersFactoryDefinition)

    factory<CategoryRepository>(definition = CategoryRepositoryDefinition)

    // No explicit type is given here, so the bound type is whatever `BooleanObservableDefinition`
    // returns. Lookups must request that exact type together with `AUTH_STATUS_CHANGE_OBSERVABLE`.
    single(qualifier = named(AUTH_STATUS_CHANGE_OBSERVABLE), definition = BooleanObservableDefinition)

    // This is a singleton, so every login-flow consumer shares one callback instance.
    single<AuthenticationCallback>(definition = AuthenticationCallbackDefinition)

    factory<CheckVersionRequestDataFactory>(definition = CheckVersionRequestDataFactoryDefinition)

    factory<ActionDialogRouter>(definition = ActionDialogRouterDefinition)

    factory<PermissionRepository>(definition = PermissionRepositoryDefinition)

    factory<CustomRequestRepository>(definition = CustomRequestRepositoryDefinition)
}

/**
 * These strings act as Koin qualifier names. Changing a value here changes every lookup that goes
 * through the constant, but not lookups that repeat the literal text.
 */
const val COMMON_HEADERS_INTERCEPTOR = "common_headers_interceptor"
const val CHUCKER_INTERCEPTOR = "chucker_interceptor"
const val APP_SETTINGS = "app_settings"
/**
 * The constant name and its value differ, so the stored qualifier is `"prefs"`.
 */
const val USER_PREFS = "prefs"
const val API_PAYMENT_RETROFIT = "api_payment_retrofit"
const val APP_PREFERENCES = "application_preferences"
/**
 * `DEFAULT_KEY`, `CUSTOM_KEY` and `APP_METRICA_KEY` select among the three
 * `ShowNotificationUseCase` factories above.
 */
const val DEFAULT_KEY = "default"
const val CUSTOM_KEY = "custom"
const val APP_METRICA_KEY = "appMetrica"
const val API_NETWORK_MANAGER = "api_network_manager"
const val AUTH_STATUS_CHANGE_OBSERVABLE = "auth_status_change_observable"
const val NPS_NETWORK_MANAGER = "nps_network_manager"
const val PROJECT_NAME = "dalbebex"

// API endpoint URL without its last character (the trailing slash)
internal fun Scope.getApiBaseUrlToBuilder(): String {
    // Koin's `getProperty` without a default fails when `"api_endpoint_url"` was not loaded into
    // the container, so properties must be registered before this runs.
    val property = getProperty<String>("api_endpoint_url")
    return property.substring(0, property.length - 1)
}
