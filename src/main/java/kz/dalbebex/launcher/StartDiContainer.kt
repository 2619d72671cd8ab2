/*
 * Starts the app's Koin dependency container. start builds a string property map, registers the
 * Android context, the whole diModules list, those properties and a logger, and then calls
 * loadMessageModule once the container is running. The property map joins two fixed app entries
 * with endpoint and key values that getProperties reads from BuildConfigController. The const keys
 * below are the names some of those values are stored under, so other code can look them up with
 * the same strings. getLogger runs inside the startKoin block, so DalbebexLogger is set up before
 * loadMessageModule is called. start can run only once per process, because Koin's global
 * startKoin throws when an application has already been started.
 */
package kz.dalbebex.launcher

import android.content.Context
import kz.albevo.analytics.core.di.analyticsCoreModule
import kz.albevo.authentication.di.changePasswordModule
import kz.albevo.authentication.di.passwordSettingsModule
import kz.albevo.authentication.domain.AuthenticationCallback
import kz.albevo.crashlytics.CrashlyticsProvider
import kz.albevo.fetcher.Fetcher
import kz.albevo.in_app_payment.di.PaymentMethodsModule
import kz.albevo.mergen.di.mergenModule
import kz.albevo.network.di.networkModule
import kz.albevo.notes.bottom_sheet.di.notesModule
import kz.albevo.paymentbill.di.paymentBillModule
import kz.albevo.payments.di.paymentsModule
import kz.albevo.postadvert.di.PostContactModule
import kz.albevo.sdk.util.Logger
import kz.albevo.sdk.util.di.processLifecycleOwnerModule
import kz.albevo.webview_utils.BaseJavaScriptEventDelegate
import kz.dalbebex.accountverification.accountVerificationModule
import kz.dalbebex.advert.create.domain.contact.DalbebexPostContactEmailUseCase
import kz.dalbebex.advert.di.advertCreateModule
import kz.dalbebex.advert.di.advertServicesModule
import kz.dalbebex.advert.edit.di.editAdvertModule
import kz.dalbebex.advert.map.di.advertMapModule
import kz.dalbebex.advert.services.result.di.advertServicesResultModule
import kz.dalbebex.analytics.di.analyticsModule
import kz.dalbebex.archiveconfirmation.di.archiveConfirmationModule
import kz.dalbebex.archivereason.di.archiveReasonsModule
import kz.dalbebex.auth.di.dalbebexAuthModule
import kz.dalbebex.bugreport.di.reportBugModule
import kz.dalbebex.cabinet.adverts.di.cabinetAdvertsModule
import kz.dalbebex.cabinet.badges.di.cabinetBadgeModule
import kz.dalbebex.cabinet.billing.di.accountBillingModule
import kz.dalbebex.cabinet.di.dalbebexUserModule
import kz.dalbebex.cabinet.di.phoneSettingsModule
import kz.dalbebex.claims.di.claimReasonModule
import kz.dalbebex.core.config.BuildConfigController
import kz.dalbebex.deeplink.di.deeplinkModule
import kz.dalbebex.di.advertDetailsModule
import kz.dalbebex.di.analyticsAdapterModule
import kz.dalbebex.di.appStoreModule
import kz.dalbebex.di.applicationModule
import kz.dalbebex.di.bffModule
import kz.dalbebex.di.complexModule
import kz.dalbebex.di.confirmSmsModule
import kz.dalbebex.di.confirmedPhonesModule
import kz.dalbebex.di.currentLocationModule
import kz.dalbebex.di.debugModule
import kz.dalbebex.di.fetcherModule
import kz.dalbebex.di.inputConfirmationPhoneModule
import kz.dalbebex.di.dalbebexAccountRemoveModule
import kz.dalbebex.di.dalbebexCdnModule
import kz.dalbebex.di.dalbebexCrashlyticsModule
import kz.dalbebex.di.dalbebexFirstLaunchModule
import kz.dalbebex.di.dalbebexGrafanaLoggerModule
import kz.dalbebex.di.dalbebexImageLoadHealthLoggerModule
import kz.dalbebex.di.dalbebexSmsConfirmationViewModule
import kz.dalbebex.di.mainModule
import kz.dalbebex.di.phoneListModule
import kz.dalbebex.di.pushNotificationModule
import kz.dalbebex.di.pushTokenModule
import kz.dalbebex.di.reportSenderModule
import kz.dalbebex.di.searchModule
import kz.dalbebex.di.searchQueryModel
import kz.dalbebex.di.updateAppModule
import kz.dalbebex.di.webViewUtilsModule
import kz.dalbebex.favorites.complex.di.complexFavoritesModule
import kz.dalbebex.favorites.di.favoritesModule
import kz.dalbebex.govsigning.di.govSigningModule
import kz.dalbebex.imagepicker.di.imagePickerModule
import kz.dalbebex.imageviewer.di.imageViewerModule
import kz.dalbebex.locale.di.localeModule
import kz.dalbebex.location.di.locationModule
import kz.dalbebex.map.di.mapModule
import kz.dalbebex.message.di.loadMessageModule
import kz.dalbebex.network.di.dalbebexNetworkModule
import kz.dalbebex.notes.di.dalbebexNotesModule
import kz.dalbebex.nps.di.dalbebexNpsModule
import kz.dalbebex.payment.di.paymentModule
import kz.dalbebex.permissions.permissionsModule
import kz.dalbebex.post.di.postAdvertModule
import kz.dalbebex.post.presentation.gov_check_service.di.postAdvertGovServiceModule
import kz.dalbebex.read.di.readModule
import kz.dalbebex.region.regionModule
import kz.dalbebex.search.categories.di.categoriesModule
import kz.dalbebex.search.results.di.searchResultsModule
import kz.dalbebex.statistics.di.advertStatisticsModule
import kz.dalbebex.supportguide.di.supportGuideModule
import kz.dalbebex.utils.DalbebexLogger
import kz.dalbebex.valuation.di.valuationModule
import kz.dalbebex.web.di.webLogsModule
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.module.Module
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import retrofit2.Retrofit

/**
 * Property name for the message endpoint value that getProperties stores. It lacks the _KEY suffix
 * of the constants below but is used the same way.
 */
const val MESSAGE_ENDPOINT_PROPERTY = "messages_endpoint_url"

/**
 * Koin property names for values stored by getProperties. Code that reads a property must use the
 * identical string, or the lookup finds nothing.
 */
const val WEB_VIEW_ENDPOINT_KEY = "web_view_endpoint_url"
const val WEBSITE_ENDPOINT_KEY = "website_endpoint_url"
const val API_ENDPOINT_KEY = "api_endpoint_url"
const val AUTH_ENDPOINT_KEY = "auth_endpoint_url"
const val APP_ENDPOINT_KEY = "app_endpoint_url"
const val BFF_ENDPOINT_KEY = "bff_endpoint_url"
const val NPS_ENDPOINT_KEY = "nps_endpoint_url"
const val DALBEBEX_SETTINGS = "dalbebex_settings"

fun start(context: Context) {
    // App-wide properties first, then the endpoint configuration
    val properties = mutableMapOf<String, String>()
    // The version is a literal here rather than a value from BuildConfigController, so it changes
    // only when this line is edited.
    properties["app_version_key"] = "23.10.25"
    properties["app_platform_key"] = "android"
    // putAll overwrites keys already present, so an endpoint entry with either of the two names
    // above would replace it. The current keys do not collide.
    properties.putAll(getProperties())

    startKoin {
        // Registers the context passed to start, so definitions can obtain it from Koin through
        // androidContext.
        androidContext(context)
        // diModules is a top-level property, so its factory calls such as paymentsModule(...) have
        // already run by the time it is read here. The lambdas passed to those factories run only
        // when Koin resolves the matching definitions.
        modules(diModules)
        // Makes each entry of the map readable as a Koin property under its key.
        properties(properties)
        // getLogger() also initializes DalbebexLogger, so it must run before anything uses
        // DalbebexLogger.dalbebexLogger.
        logger(getLogger(context))
    }
    // Runs only after startKoin has returned, so the modules, properties and logger are all
    // registered when it is called.
    loadMessageModule()
}

/**
 * The list is handed to Koin in this order. Several entries are produced by factory functions
 * given lambdas. The plain get() calls inside those lambdas resolve from the container when the
 * definition is requested, not when this list is built.
 */
val diModules: List<Module> = listOf(
    applicationModule,
    dalbebexNetworkModule,
    bffModule,
    dalbebexAuthModule,
    dalbebexSmsConfirmationViewModule,
    dalbebexUserModule,
    PostContactModule.createPostContactModule { DalbebexPostContactEmailUseCase(get(), get()) },
    advertCreateModule,
    advertMapModule,
    advertServicesModule,
    passwordSettingsModule({ get<Fetcher>() }, { get<AuthenticationCallback>() }),
    phoneSettingsModule,
    accountVerificationModule,
    cabinetAdvertsModule,
    advertStatisticsModule,
    advertDetailsModule,
    paymentModule,
    analyticsCoreModule,
    analyticsModule,
    searchResultsModule,
    favoritesModule,
    complexFavoritesModule,
    mainModule,
    permissionsModule,
    categoriesModule,
    paymentsModule(packageName = { "kz.dalbebex" }) { get() },
    deeplinkModule,
    mapModule,
    dalbebexNpsModule,
    pushTokenModule,
    archiveConfirmationModule,
    pushNotificationModule,
    updateAppModule,
    postAdvertModule,
    regionModule,
    dalbebexCdnModule,
    complexModule,
    advertServicesResultModule,
    networkModule,
    debugModule,
    fetcherModule,
    currentLocationModule,
    searchModule,
    searchQueryModel,
    cabinetBadgeModule,
    paymentBillModule { _, _, deeplinkEventListener ->
        get<Map<String, BaseJavaScriptEventDelegate>>(named("js_delegates_map")) {
            // Passes the listener that paymentBillModule supplies as a parameter to the definition
            // registered under the js_delegates_map qualifier. That definition must accept the
            // listener as a parameter, and the qualifier string must match exactly.
            parametersOf(deeplinkEventListener)
        }
    },
    accountBillingModule,
    localeModule,
    dalbebexFirstLaunchModule,
    processLifecycleOwnerModule,
    dalbebexCrashlyticsModule,
    analyticsAdapterModule,
    appStoreModule,
    valuationModule,
    readModule,
    claimReasonModule,
    archiveReasonsModule,
    dalbebexGrafanaLoggerModule,
    dalbebexImageLoadHealthLoggerModule,
    mergenModule,
    changePasswordModule { get<Retrofit>(named("auth_retrofit")) },
    phoneListModule,
    PaymentMethodsModule().create(),
    imagePickerModule,
    confirmedPhonesModule,
    inputConfirmationPhoneModule,
    confirmSmsModule,
    webLogsModule,
    dalbebexAccountRemoveModule,
    reportBugModule,
    webViewUtilsModule,
    supportGuideModule,
    reportSenderModule,
    govSigningModule,
    editAdvertModule,
    imageViewerModule,
    locationModule,
    postAdvertGovServiceModule,
    notesModule,
    dalbebexNotesModule
)

/**
 * Builds a new map on every call from BuildConfigController values. The same apiEndpoint value is
 * stored under both API_ENDPOINT_KEY and api_endpoint_property, so either name resolves to it.
 */
private fun getProperties(): Map<String, String> {
    // mapOf keeps the last value for a repeated key. An added entry whose key already appears
    // would silently drop the earlier value.
    return mapOf(
        API_ENDPOINT_KEY to BuildConfigController.apiEndpoint,
        APP_ENDPOINT_KEY to BuildConfigController.appEndpoint,
        "api_endpoint_property" to BuildConfigController.apiEndpoint,
        "api_pay_endpoint_property" to BuildConfigController.apiPayEndpoint,
        "pay_endpoint_property" to BuildConfigController.payEndpoint,
        AUTH_ENDPOINT_KEY to BuildConfigController.authEndpoint,
        BFF_ENDPOINT_KEY to BuildConfigController.bffEndpoint,
        "cdn_property" to BuildConfigController.cdnProperty,
        "app_key" to BuildConfigController.appKey,
        "app_id" to BuildConfigController.appId,
        WEB_VIEW_ENDPOINT_KEY to BuildConfigController.webviewEndpoint,
        WEBSITE_ENDPOINT_KEY to BuildConfigController.websiteEndoint,
        "web_socket_endpoint_property" to BuildConfigController.websocketEndpoint,
        MESSAGE_ENDPOINT_PROPERTY to BuildConfigController.messageEndpoint,
        "app_store_key" to BuildConfigController.storeType,
        NPS_ENDPOINT_KEY to BuildConfigController.npsEndpoint
    )
}

/**
 * Only messages at WARNING level or above are meant to reach the logger. DalbebexLogger is
 * initialized with the crashlytics instance from CrashlyticsProvider.
 */
private fun getLogger(context: Context): Logger {
    // This must come before the return below, because the logger read there is the one this call
    // sets up with the level, crashlytics instance and context.
    DalbebexLogger.initialize(
        Logger.Level.WARNING,
        CrashlyticsProvider.crashlytics,
        context
    )

    // The object read from DalbebexLogger.dalbebexLogger becomes Koin's logger in start, so Koin's
    // own messages go through it as well.
    return DalbebexLogger.dalbebexLogger
}
