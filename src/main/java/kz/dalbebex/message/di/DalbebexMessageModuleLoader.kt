/*
 * Registers the messaging feature's app-specific pieces with Koin by passing
 * MessageModuleLoader.loadModules one factory per dependency the module needs. Most factories
 * build a concrete implementation from types resolved in the calling Scope. Endpoints come from
 * Koin properties with hard-coded fallbacks. The private helpers below build the larger callbacks,
 * and the two public Scope extensions build the REST client and network manager. Since the lambdas
 * run only when the module asks for a dependency, every type they get() must be registered by
 * then, not when loadMessageModule is called.
 */
package kz.dalbebex.message.di

import com.fasterxml.jackson.databind.ObjectMapper
import kz.albevo.analytics.core.domain.screenrecorder.AnalyticsScreen
import kz.albevo.analytics.core.domain.screenrecorder.ScreenRecorder
import kz.albevo.authentication.data.storage.CredentialStorage
import kz.albevo.cdnmanager.data.CdnInterceptor
import kz.albevo.di.MessageModuleLoader
import kz.albevo.fraud.presentation.viewmodel.FraudMessageBottomSheetCallback
import kz.albevo.map.yandex.data.YandexMapServiceProvider
import kz.albevo.message.common.domain.ShortcutBadgeCallback
import kz.albevo.message.conversation.attach.advert.presentation.model.OwnAdvertListToolbarColors
import kz.albevo.message.conversation.audiorecord.domain.configuration.AudioRecordConfiguration
import kz.albevo.message.conversation.domain.ConversationCallback
import kz.albevo.message.conversations.presentation.callback.ConversationsListCallback
import kz.albevo.messaging.centrifugoV2.data.CentrifugoV2ServiceProvider
import kz.albevo.network.NetworkManager
import kz.albevo.network.NetworkManagerBuilder
import kz.albevo.sdk.util.data.RetrofitUrlAdapter
import kz.dalbebex.api.authorised.SsoMicroserviceInterceptor
import kz.dalbebex.message.analytics.data.DefaultAdvertDetailsAnalyticsDataDeserializer
import kz.dalbebex.message.analytics.data.DalbebexConversationsListCallback
import kz.dalbebex.message.analytics.data.DalbebexFraudMessageBottomSheetCallback
import kz.dalbebex.message.analytics.domain.AdvertDetailsAnalyticsDataDeserializer
import kz.dalbebex.message.analytics.domain.ReadMessageAnalyticsHandler
import kz.dalbebex.message.analytics.domain.SendMessageAnalyticsHandler
import kz.dalbebex.message.conversation.presentation.DefaultSavedSearchCallbacks
import kz.dalbebex.message.conversation.presentation.DalbebexConversationCallback
import kz.dalbebex.message.conversation.presentation.DalbebexMessageNavigationCallback
import kz.dalbebex.message.data.DalbebexMessageConfigProvider
import kz.dalbebex.message.data.DalbebexPhotoPlaceholderFactory
import kz.dalbebex.message.data.DalbebexPriceFormatter
import kz.dalbebex.message.data.DalbebexUserCredentials
import kz.dalbebex.message.presentation.DefaultDalbebexMessageCallback
import kz.dalbebex.message.presentation.DalbebexActionButtonCallback
import kz.dalbebex.network.data.interceptor.ApiHeaderInterceptor
import kz.dalbebex.network.data.interceptor.XAuthTokenHeaderInterceptor
import kz.dalbebex.push.shortcutbadge.domain.ShortcutBadgePresenter
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import retrofit2.Retrofit

/**
 * Fallback for the webSocketUrl factory, used only when the Koin property
 * web_socket_endpoint_property is absent.
 */
const val DEFAULT_WEB_SOCKET_ENDPOINT = "wss://ws.messenger.example/v2/connection/websocket?format=protobuf"

/**
 * Most arguments are lambdas, but mapServiceProvider and ownAdvertListToolbarColors are instances
 * built once during this call. actionButtonCallback and savedSearchCallbacks get an activity or
 * context from the loader when invoked, and the action-button factory ignores its second argument.
 * The shortcutBadgeCallback cast throws ClassCastException if the registered
 * ShortcutBadgePresenter does not implement ShortcutBadgeCallback. The string qualifiers in
 * dalbebexMessageCallback must match their registrations exactly, or Koin fails to resolve them.
 */
fun loadMessageModule() {
    // Each factory lambda runs with a Koin Scope receiver, so its get() calls are resolved when
    // the module asks for that dependency, not here. apiRetrofit and apiNetworkManager read
    // the same property with the same fallback URL. Change both together or the REST client and
    // the network manager will point at different hosts.
    MessageModuleLoader.loadModules(
        webSocketUrl = { getProperty("web_socket_endpoint_property", DEFAULT_WEB_SOCKET_ENDPOINT) },
        userCredentials = {
            DalbebexUserCredentials(
                get(),
                get(),
                get()
            )
        },
        apiRetrofit = {
            val url = getProperty("messages_endpoint_url", "https://chat.messenger.example/ms/chat")
            createApiRetrofit(url)
        },
        appRetrofit = {
            get<Retrofit>(named("app_retrofit_2"))
        },
        apiNetworkManager = {
            val url = getProperty("messages_endpoint_url", "https://chat.messenger.example/ms/chat")
            createApiNetworkManager(url)
        },
        messagePhotoPlaceHolderFactory = { DalbebexPhotoPlaceholderFactory() },
        messagePriceFormatter = { DalbebexPriceFormatter() },
        fileProviderAuthorities = { "kz.dalbebex.provider" },
        messagingServiceProvider = { CentrifugoV2ServiceProvider() },
        shortcutBadgeCallback = { get<ShortcutBadgePresenter>() as ShortcutBadgeCallback },
        conversationsListCallback = { getConversationsListCallback() },
        conversationCallback = { getConversationCallback() },
        fraudMessageBottomSheetCallback = { getFraudMessageBottomSheetCallback() },
        messageNavigationCallback = {
            DalbebexMessageNavigationCallback(
                get(),
                get(),
                get()
            )
        },
        actionButtonCallback = { activity, _ ->
            DalbebexActionButtonCallback(
                activity, get(), get(), get(), get(), get(), get()
            )
        },
        messageConfigProvider = {
            DalbebexMessageConfigProvider(
                fetcher = get(),
                reconnectConfigurationFactory = get()
            )
        },
        mapServiceProvider = YandexMapServiceProvider("YANDEX_MAPS_API_KEY"),
        dalbebexMessageCallback = {
            DefaultDalbebexMessageCallback(
                storageCountUpdatedLiveData = get(named("STORAGE_COUNT_UPDATED_LIVE_DATA")),
                identificationStatusUpdatedLiveData = get(named("identification_status_updated")),
                onAdvertModeratedLiveData = get(named("on_advert_moderated")),
                userRepository = get(),
                shortcutBadgePresenter = get()
            )
        },
        savedSearchCallbacks = { activityContext, savedSearchView ->
            DefaultSavedSearchCallbacks(
                activityContext,
                savedSearchView,
                get(),
                get(),
                get(),
                get()
            )
        },
        audioRecordConfiguration = {
            AudioRecordConfiguration(
                isAddedPhonesCheckNeeded = false
            )
        },
        localeRepository = { get() },
        searchQueryMapper = { get() },
        ownAdvertListToolbarColors = OwnAdvertListToolbarColors()
    )
}

/**
 * The second dependency is resolved under the qualifier phone_click_observable, so an unqualified
 * registration of the same type is not used.
 */
private fun Scope.getFraudMessageBottomSheetCallback(): FraudMessageBottomSheetCallback =
    DalbebexFraudMessageBottomSheetCallback(get(), get(named("phone_click_observable")))

/**
 * Each untyped get() infers its type from the DalbebexConversationCallback parameter in that
 * position. The locals are passed by position too, so reordering the constructor's parameters
 * means updating this call.
 */
private fun Scope.getConversationCallback(): ConversationCallback {
    val sendMessageAnalyticsHandler = get<SendMessageAnalyticsHandler>()
    val readMessageAnalyticsHandler = get<ReadMessageAnalyticsHandler>()
    val screenRecorder = get<ScreenRecorder<AnalyticsScreen>>()
    // A new ObjectMapper is created on each call instead of being resolved from Koin, so it has
    // default Jackson settings and no modules registered elsewhere.
    val deserializer: AdvertDetailsAnalyticsDataDeserializer = DefaultAdvertDetailsAnalyticsDataDeserializer(ObjectMapper())

    // Nine positional arguments; the three locals and the deserializer fill slots four, five,
    // seven and eight.
    return DalbebexConversationCallback(
        get(),
        get(),
        get(),
        readMessageAnalyticsHandler,
        sendMessageAnalyticsHandler,
        get(),
        screenRecorder,
        deserializer,
        get()
    )
}


/**
 * The single dependency is resolved by the type of the callback's constructor parameter.
 */
private fun Scope.getConversationsListCallback(): ConversationsListCallback =
    DalbebexConversationsListCallback(get())


/**
 * Each call configures the builder registered as api_retrofit_2_builder and builds a new Retrofit.
 * The host first passes through RetrofitUrlAdapter, because Retrofit's baseUrl rejects a URL whose
 * path does not end in a slash.
 */
fun Scope.createApiRetrofit(
    host: String
): Retrofit = get<Retrofit.Builder>(named("api_retrofit_2_builder"))
    .baseUrl(RetrofitUrlAdapter().getAdaptedUrl(host))
    .build()

/**
 * The SSO and CDN interceptors come from Koin, while the two header interceptors are created fresh
 * on each call. They are added in that order, so moving one changes the order the builder receives
 * them in.
 */
fun Scope.createApiNetworkManager(
    host: String,
): NetworkManager = NetworkManagerBuilder(host, get())
    .addInterceptor(get<SsoMicroserviceInterceptor>())
    .addInterceptor(get<CdnInterceptor>())
    .addInterceptor(XAuthTokenHeaderInterceptor(get<CredentialStorage>()))
    .addInterceptor(ApiHeaderInterceptor())
    .build()
