/*
 * Builds the messaging feature's Koin modules from factory lambdas and values supplied by the host
 * app, then registers them in the running Koin context. loadModules hands each input to the module
 * that needs it, and some inputs feed more than one module. It gathers the results into one list,
 * stores it in koinModules, and only then loads it. unloadModules later removes exactly that
 * stored list and clears it. Each call to loadModules replaces the stored list, so unloadModules
 * acts only on the set from the latest load.
 */
package kz.albevo.di

import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentManager
import kz.albevo.audioplayer.di.audioPlayerModule
import kz.albevo.domain.UserCredentials
import kz.albevo.fraud.presentation.viewmodel.EmptyFraudMessageBottomSheetCallback
import kz.albevo.fraud.presentation.viewmodel.FraudMessageBottomSheetCallback
import kz.albevo.location.di.UserLocationModule
import kz.albevo.location.di.locationModule
import kz.albevo.location.domain.model.GeoPoint
import kz.albevo.map.data.EmptyMapServiceProvider
import kz.albevo.map.di.MapModule
import kz.albevo.map.domain.GEO_POINT_ALMATY
import kz.albevo.map.domain.MapServiceProvider
import kz.albevo.message.common.domain.DefaultMessageConfigProvider
import kz.albevo.message.common.domain.EmptyShortcutBadgeCallback
import kz.albevo.message.common.domain.MessageConfigProvider
import kz.albevo.message.common.domain.MessagePriceFormatter
import kz.albevo.message.common.domain.ShortcutBadgeCallback
import kz.albevo.message.conversation.attach.advert.presentation.model.OwnAdvertListToolbarColors
import kz.albevo.message.conversation.attach.di.AttachModule
import kz.albevo.message.conversation.audiorecord.AudioRecordModule
import kz.albevo.message.conversation.audiorecord.domain.configuration.AudioRecordConfiguration
import kz.albevo.message.conversation.audiorecord.domain.configuration.DefaultAudioRecordConfiguration
import kz.albevo.message.conversation.domain.ConversationCallback
import kz.albevo.message.conversation.presentation.ConversationContract
import kz.albevo.message.conversation.presentation.callback.EmptyConversationCallback
import kz.albevo.message.conversation.presentation.callback.EmptySavedSearchCallbacks
import kz.albevo.message.conversation.presentation.callback.SavedSearchCallbacks
import kz.albevo.message.conversation.presentation.callback.SavedSearchView
import kz.albevo.message.conversations.presentation.callback.ActionButtonCallback
import kz.albevo.message.conversations.presentation.callback.ConversationListLifecycleCallbacks
import kz.albevo.message.conversations.presentation.callback.ConversationsListCallback
import kz.albevo.message.conversations.presentation.callback.EmptyActionButtonCallback
import kz.albevo.message.conversations.presentation.callback.EmptyConversationListLifecycleCallbacks
import kz.albevo.message.conversations.presentation.callback.EmptyConversationsListCallback
import kz.albevo.message.di.MessageModule
import kz.albevo.message.domain.MessagePhotoPlaceHolderFactory
import kz.albevo.message.navigation.domain.ConversationNavigationObservable
import kz.albevo.message.navigation.domain.EmptyConversationNavigationObservable
import kz.albevo.message.navigation.presentation.EmptyMessageNavigationCallback
import kz.albevo.message.navigation.presentation.MessageNavigationCallback
import kz.albevo.messaging.di.MessagingModule
import kz.albevo.messaging.domain.Configuration
import kz.albevo.messaging.domain.MessagingServiceProvider
import kz.albevo.network.NetworkManager
import kz.albevo.photopicker.di.photoPickerModule
import kz.albevo.sdk.util.data.application.SingleLocaleRepository
import kz.albevo.sdk.util.domain.global.application.LocaleRepository
import kz.albevo.searchquery.data.EmptySearchQueryMapper
import kz.albevo.searchquery.data.SearchQueryMapper
import kz.albevo.websocket.domain.EmptyDalbebexMessageCallback
import kz.albevo.websocket.domain.DalbebexMessageCallback
import org.koin.core.context.loadKoinModules
import org.koin.core.context.unloadKoinModules
import org.koin.core.module.Module
import retrofit2.Retrofit

/**
 * A singleton, so koinModules is shared state between every caller of loadModules and
 * unloadModules in the process.
 */
object MessageModuleLoader {

    /**
     * Holds the module instances most recently passed to Koin; it starts empty, so calling
     * unloadModules before any load passes an empty list.
     */
    private var koinModules = emptyList<Module>()

    /**
     * Nine inputs have no default: webSocketUrl, userCredentials, both Retrofit instances,
     * apiNetworkManager, the placeholder factory, the price formatter, fileProviderAuthorities and
     * messagingServiceProvider. Every other input falls back to an Empty or Default
     * implementation, so a host only overrides the hooks it uses. mapServiceProvider and
     * ownAdvertListToolbarColors are plain values rather than lambdas. currency may stay null, and
     * that null goes straight to the attach module.
     */
    fun loadModules(
        webSocketUrl: Scoop<String>,
        userCredentials: Scoop<UserCredentials>,
        apiRetrofit: Scoop<Retrofit>,
        appRetrofit: Scoop<Retrofit>,
        apiNetworkManager: Scoop<NetworkManager>,
        messagePhotoPlaceHolderFactory: Scoop<MessagePhotoPlaceHolderFactory>,
        messagePriceFormatter: Scoop<MessagePriceFormatter<*>>,
        fileProviderAuthorities: Scoop<String>,
        messagingServiceProvider: Scoop<MessagingServiceProvider>,
        shortcutBadgeCallback: Scoop<ShortcutBadgeCallback> = { EmptyShortcutBadgeCallback },
        conversationsListCallback: Scoop<ConversationsListCallback> = {
            EmptyConversationsListCallback()
        },
        conversationCallback: Scoop<ConversationCallback> = {
            EmptyConversationCallback()
        },
        fraudMessageBottomSheetCallback: Scoop<FraudMessageBottomSheetCallback> = {
            EmptyFraudMessageBottomSheetCallback
        },
        messageNavigationCallback: Scoop<MessageNavigationCallback> = {
            EmptyMessageNavigationCallback()
        },
        conversationNavigationObservable: Scoop<ConversationNavigationObservable> = {
            EmptyConversationNavigationObservable
        },
        conversationListLifecycleCallbacks: Scoop2<FragmentManager, ConversationListLifecycleCallbacks> = {
            EmptyConversationListLifecycleCallbacks
        },
        actionButtonCallback: Scoop3<AppCompatActivity, ConversationContract.View, ActionButtonCallback> = { _, _ ->
            EmptyActionButtonCallback
        },
        messageConfigProvider: Scoop<MessageConfigProvider> = {
            DefaultMessageConfigProvider()
        },
        mapServiceProvider: MapServiceProvider = EmptyMapServiceProvider,
        dalbebexMessageCallback: Scoop<DalbebexMessageCallback> = { EmptyDalbebexMessageCallback },
        savedSearchCallbacks: Scoop3<Context, SavedSearchView, SavedSearchCallbacks> = { _, _ ->
            EmptySavedSearchCallbacks
        },
        audioRecordConfiguration: Scoop<AudioRecordConfiguration> = {
            DefaultAudioRecordConfiguration
        },
        localeRepository: Scoop<LocaleRepository> = {
            SingleLocaleRepository()
        },
        searchQueryMapper: Scoop<SearchQueryMapper> = {
            EmptySearchQueryMapper()
        },
        defaultGeoPoint: Scoop<GeoPoint> = { GEO_POINT_ALMATY },
        currency: Scoop<String>? = null,
        ownAdvertListToolbarColors: OwnAdvertListToolbarColors = OwnAdvertListToolbarColors()
    ) {
        // Most callbacks and configuration go only to the message module. apiRetrofit is passed
        // here under the name retrofit, and appRetrofit is used only by the attach module below.
        // fileProviderAuthorities, audioRecordConfiguration and messageConfigProvider are also
        // handed to other modules, so each module receives the same factory.
        val messageModule = MessageModule.createMessageModule(
            webSocketUrl = webSocketUrl,
            userCredentials = userCredentials,
            retrofit = apiRetrofit,
            apiNetworkManager = apiNetworkManager,
            messagePhotoPlaceHolderFactory = messagePhotoPlaceHolderFactory,
            messagePriceFormatter = messagePriceFormatter,
            shortcutBadgeCallback = shortcutBadgeCallback,
            conversationsListCallback = conversationsListCallback,
            conversationCallback = conversationCallback,
            fraudMessageBottomSheetCallback = fraudMessageBottomSheetCallback,
            messageNavigationCallback = messageNavigationCallback,
            conversationNavigationObservable = conversationNavigationObservable,
            conversationListLifecycleCallbacks = conversationListLifecycleCallbacks,
            actionButtonCallback = actionButtonCallback,
            messageConfigProvider = messageConfigProvider,
            dalbebexMessageCallback = dalbebexMessageCallback,
            savedSearchCallbacks = savedSearchCallbacks,
            audioRecordConfiguration = audioRecordConfiguration,
            fileProviderAuthorities = fileProviderAuthorities,
            localeRepository = localeRepository,
            searchQueryMapper = searchQueryMapper
        )

        // The messaging module gets only the service provider; its Configuration is resolved later
        // from Koin, as shown in createMessagingModule.
        val messagingModule = createMessagingModule(messagingServiceProvider)

        // currency and the toolbar colors reach only this module; the function name is used
        // exactly as AttachModule declares it.
        val attachModule = AttachModule.crateAttachModule(
            appRetrofit = appRetrofit,
            currency = currency,
            ownAdvertListToolbarColors = ownAdvertListToolbarColors
        )

        // The geocoder flag is not fixed when the modules load. The lambda calls the same
        // messageConfigProvider given to the message module, passing its own receiver, and reads
        // the flag each time the map module invokes it.
        val mapModule = MapModule.createMapModule(
            defaultGeoPoint = defaultGeoPoint,
            mapServiceProvider = mapServiceProvider,
            isYandexGeocoderEnabled = {
                messageConfigProvider(this).yandexGeocoderEnabled()
            }
        )

        // Receives the same audioRecordConfiguration lambda as the message module, so both read
        // recording settings from one source.
        val audioRecordModule = AudioRecordModule.createAudioRecordModule(audioRecordConfiguration)

        // Unlike locationModule and audioPlayerModule, which are referenced as ready-made values,
        // this module is created fresh on every loadModules call.
        val userLocationModule = UserLocationModule().create()

        // The list is assigned before loading, so unloadModules later targets these exact
        // instances. photoPickerModule is built inline from fileProviderAuthorities, the same
        // value the message module received.
        koinModules = listOf(
            mapModule,
            locationModule,
            attachModule,
            messageModule,
            messagingModule,
            audioRecordModule,
            audioPlayerModule,
            userLocationModule,
            photoPickerModule(fileProviderAuthorities)
        )

        // loadKoinModules works on the global Koin context, so startKoin must already have run
        // before loadModules is called.
        loadKoinModules(koinModules)
    }

    /**
     * Call this only after loadModules. Otherwise the stored list is empty and nothing is removed.
     */
    fun unloadModules() {
        // Passes the very instances that were loaded, since Koin unloads modules by the objects it
        // was given rather than by their contents.
        unloadKoinModules(koinModules)
        // Clearing the list means a second unloadModules call passes an empty list and has no
        // further effect.
        koinModules = emptyList()
    }

    /**
     * Configuration is not built here. The lambda looks it up in the Koin scope only when
     * MessagingModule invokes it, so a Configuration definition must be resolvable in that scope
     * by then, or the get call fails.
     */
    private fun createMessagingModule(
        messagingServiceProvider: Scoop<MessagingServiceProvider>
    ) = MessagingModule.create(
        configuration = { scope ->
            scope.get<Configuration>()
        },
        messagingServiceProvider = messagingServiceProvider
    )

}
