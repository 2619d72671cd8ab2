/*
 * Builds the Koin module for the messaging feature from values the host app supplies as functions
 * of the Koin Scope. Each host function is wrapped in a definition object and registered either
 * with factory, which builds a new result on every get, or with single, which builds it once and
 * keeps it for the container's life. The remaining definitions build the feature's own classes
 * from other gets. The returned Module does nothing until the caller loads it into a started Koin
 * container. The single and factory entries written out here are built when first requested, not
 * in the order they are declared. Several entries add a named qualifier or extra bound types, and
 * a get must match these to find the instance.
 */
package kz.albevo.message.di

import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentManager
import kz.albevo.domain.UserCredentials
import kz.albevo.fraud.presentation.viewmodel.FraudMessageBottomSheetCallback
import kz.albevo.message.common.data.AndroidConnectionStatusProvider
import kz.albevo.message.common.domain.ConnectionStatusProvider
import kz.albevo.message.common.domain.MessageConfigProvider
import kz.albevo.message.common.domain.MessagePriceFormatter
import kz.albevo.message.common.domain.ShortcutBadgeCallback
import kz.albevo.message.conversation.audiorecord.domain.configuration.AudioRecordConfiguration
import kz.albevo.message.conversation.domain.ConversationCallback
import kz.albevo.message.conversation.presentation.ConversationContract
import kz.albevo.message.conversation.presentation.callback.SavedSearchCallbacks
import kz.albevo.message.conversation.presentation.callback.SavedSearchView
import kz.albevo.message.conversations.presentation.callback.ActionButtonCallback
import kz.albevo.message.conversations.presentation.callback.ConversationListLifecycleCallbacks
import kz.albevo.message.conversations.presentation.callback.ConversationsListCallback
import kz.albevo.message.domain.MessageAuthorizationListenerSubscriber
import kz.albevo.message.domain.MessagePhotoPlaceHolderFactory
import kz.albevo.message.domain.NewMessagesCountListener
import kz.albevo.message.navigation.domain.ConversationNavigationObservable
import kz.albevo.message.navigation.presentation.MessageNavigationCallback
import kz.albevo.network.NetworkManager
import kz.albevo.sdk.util.domain.global.application.LocaleRepository
import kz.albevo.searchquery.data.SearchQueryMapper
import kz.albevo.websocket.data.DefaultSubscriptionCallback
import kz.albevo.websocket.domain.DalbebexMessageCallback
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import org.koin.dsl.bind
import org.koin.dsl.binds
import org.koin.dsl.module
import retrofit2.Retrofit

/**
 * Public qualifier names: code outside this file passes named() of these same constants to resolve
 * the qualified definitions below, and a get without the qualifier does not find them.
 */
const val ACTION_BUTTON_KEY = "action_button"
const val FILE_PROVIDER_AUTHORITIES_KEY = "file_provider_authorities"
const val SAVED_SEARCH_KEY = "saved_search"
const val WEB_SOCKET_ENDPOINT_PROPERTY = "web_socket_endpoint_property"
const val WEB_SOCKET_ENDPOINT_V2_PROPERTY = "web_socket_endpoint_v2_property"

/**
 * Private, so any lookup from another file must repeat the qualifier string itself to reach the
 * locale repository registered under it.
 */
private const val LOCALE_REPOSITORY_KEY = "locale_repository"

/**
 * Qualifier that separates the audio disk cache from any other DiskCache single in the container.
 */
private const val AUDIO_FILES_CACHE = "audio_files_cache"
private const val AUDIO_CACHE_DIR = "audio"

val MESSAGE_VALID_TYPES_OF_FILE = arrayOf(
    "video/quicktime",
    "application/msword",
    "application/vnd.ms-excel",
    "application/pdf",
    "application/vnd.openxmlformats-officedocument.wordprocessingml.document",
    "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet",
    "video/mp4"
)

object MessageModule {

    // Each parameter is a function rather than a ready object, so it is only called when Koin
    // resolves the matching definition. The three functions with extra arguments receive screen
    // objects that the get must pass. A function given to more than one definition, such as
    // messageConfigProvider, retrofit or shortcutBadgeCallback, may be called once for each single
    // that uses it and once per get for each factory that uses it.
    fun createMessageModule(
        webSocketUrl: (Scope) -> String,
        userCredentials: (Scope) -> UserCredentials,
        retrofit: (Scope) -> Retrofit,
        apiNetworkManager: (Scope) -> NetworkManager,
        messagePhotoPlaceHolderFactory: (Scope) -> MessagePhotoPlaceHolderFactory,
        messagePriceFormatter: (Scope) -> MessagePriceFormatter<*>,
        shortcutBadgeCallback: (Scope) -> ShortcutBadgeCallback,
        conversationsListCallback: (Scope) -> ConversationsListCallback,
        conversationCallback: (Scope) -> ConversationCallback,
        fraudMessageBottomSheetCallback: (Scope) -> FraudMessageBottomSheetCallback,
        messageNavigationCallback: (Scope) -> MessageNavigationCallback,
        conversationNavigationObservable: (Scope) -> ConversationNavigationObservable,
        conversationListLifecycleCallbacks: (Scope, FragmentManager) -> ConversationListLifecycleCallbacks,
        actionButtonCallback: (Scope, AppCompatActivity, ConversationContract.View) -> ActionButtonCallback,
        messageConfigProvider: (Scope) -> MessageConfigProvider,
        dalbebexMessageCallback: (Scope) -> DalbebexMessageCallback,
        savedSearchCallbacks: (Scope, Context, SavedSearchView) -> SavedSearchCallbacks,
        audioRecordConfiguration: (Scope) -> AudioRecordConfiguration,
        fileProviderAuthorities: (Scope) -> String,
        localeRepository: (Scope) -> LocaleRepository,
        searchQueryMapper: (Scope) -> SearchQueryMapper
    ): Module {
        return module {
            // Single: the host function runs on the first get only, and every later get returns
            // that same placeholder factory.
            single(definition = MessagePhotoPlaceHolderFactoryDefinition(messagePhotoPlaceHolderFactory))
            // Factory: the host config function is reached again on each get. The same function
            // also feeds the web socket Configuration and the conversation binding mapper below,
            // so all three depend on it.
            factory(definition = MessageConfigProviderDefinition(messageConfigProvider))
            // Bound under the "file_provider_authorities" qualifier, so it cannot clash with any
            // other String in the graph; a get of it must pass the qualifier.
            factory(named(FILE_PROVIDER_AUTHORITIES_KEY), definition = FileProviderAuthoritiesDefinition(fileProviderAuthorities))
            // Reachable only with named("locale_repository"). A plain get of LocaleRepository does
            // not match this entry.
            factory(named(LOCALE_REPOSITORY_KEY), definition = LocaleRepositoryDefinition(localeRepository))
            factory(definition = PermissionFactoryResolverDefinition)
            factory(definition = ImageSourceSelectionRouterDefinition)
            factory(definition = AudioMessagePresenterDefinition)
            factory(definition = ImageViewerRouterDefinition)
            factory(definition = ConversationAlertDialogRouterDefinition)
            factory(definition = ConversationPermissionRouterDefinition)
            factory(definition = ConversationTooltipHelperDefinition)
            factory(definition = ConversationImplicitIntentLauncherDefinition)
            // The chat host's REST client and the conversation list read through it.
            factory(definition = MessageJsonParserDefinition)
            factory(definition = ApiConversationsResponseMapperDefinition)
            factory(definition = ApiConversationMapperDefinition)
            factory(definition = ApiConversationPermissionMapperDefinition)
            factory(definition = ApiChatMemberMapperDefinition)
            factory(definition = ConversationStyleMapperFactory)
            factory(definition = ApiServerMessageMapperDefinition)
            // The host's SearchQueryMapper goes only to the message component mapper.
            factory(definition = ApiMessageComponentMapperDefinition(searchQueryMapper))
            factory(definition = ApiServerMessageStyleMapperDefinition)
            // The host's NetworkManager enters the module only through this client definition.
            factory(definition = MessageApiClientDefinition(apiNetworkManager))
            factory(definition = ConversationListRepositoryDefinition)
            factory(definition = ApiMessagesResponseMapperDefinition)
            factory(definition = ApiServerMessagesListMapperDefinition)
            factory(definition = ServerMessageListProcessorDefinition)
            factory(definition = ApiErrorExceptionFactoryDefinition)
            // Host callbacks and values, asked of the host on every get.
            factory(definition = UserCredentialsFactory(userCredentials))
            factory(definition = MessagePriceFormatterDefinition(messagePriceFormatter))
            factory(definition = ShortcutBadgeCallbackDefinition(shortcutBadgeCallback))
            factory(definition = DalbebexMessageCallbackDefinition(dalbebexMessageCallback))
            factory(definition = ConversationCallbackFactory(conversationCallback))
            // The fraud bottom sheet callback goes into a view model definition, which is rebuilt
            // on each get because it is a factory.
            factory(definition = FraudMessageBottomSheetDialogViewModelDefinition(fraudMessageBottomSheetCallback))
            // The host function needs a FragmentManager as well as the scope, so only a get that
            // can supply one can use this definition.
            factory(definition = ConversationListLifecycleCallbacksFactory(conversationListLifecycleCallbacks))
            // The callbacks below take the screen's objects as parameters and are reachable only
            // through their qualifiers.
            factory(named(ACTION_BUTTON_KEY), definition = MessageModuleActionButtonCallbackFactory(actionButtonCallback))
            // Besides the scope, the host function needs a Context and a SavedSearchView, which
            // the get resolving this qualified definition has to supply.
            factory(named(SAVED_SEARCH_KEY), definition = SavedSearchCallbacksDefinition(savedSearchCallbacks))
            // These are helper calls on the module receiver, not single or factory lines, so the
            // helpers, not this block, decide their lifetime and binding.
            messageNavigationCallback(messageNavigationCallback)
            conversationNavigationObservable(conversationNavigationObservable)
            // Web socket connection: one controller shares its configuration and repositories.
            factory(definition = WebSocketPropertyDefinition(webSocketUrl))
            factory(definition = ConfigurationFactory(messageConfigProvider))
            // The host retrofit function feeds these two factories and two singles of the
            // conversation screen, so for the singles it runs at most once each.
            factory(definition = WebSocketRepositoryFactory(retrofit))
            factory(definition = ThreadRepositoryFactory(retrofit))
            factory(definition = MessageModuleReconnectConfigurationFactory)
            factory(definition = InitializeClientUseCaseFactory)
            factory(definition = ReinitializeClientUseCaseFactory)
            factory(definition = MessageModuleSubscribeMainChannelFactory)
            // Resolving SubscriptionCallback builds a DefaultSubscriptionCallback; the extra bind
            // lets a get of the concrete class use the same definition.
            factory(definition = SubscriptionCallbackFactory) binds arrayOf(DefaultSubscriptionCallback::class)
            // Single: MessageModuleMessagingControllerFactory runs only once. Its
            // isWebSocketDisabled check is therefore read on the first get, and a later config
            // change never swaps the no-op controller for a live one or the other way round.
            single(definition = MessageModuleMessagingControllerFactory)
            // Every initialize use case built here receives that one shared controller.
            factory(definition = MessageModuleInitializeUseCaseFactory)
            // Single, so every OnlineStatusesRepository reads the same data source and its
            // collected statuses.
            single(definition = OnlineStatusesDataSourceDefinition)
            factory(definition = OnlineStatusesRepositoryDefinition)
            factory(definition = SubscribeToChannelsUseCaseFactory)
            factory(definition = UnsubscribeFromChannelsUseCaseFactory)
            factory(definition = GetOnlineStatusesFlowUseCaseFactory)
            factory(definition = ClearOnlineStatusesFlowUseCaseFactory)
            // Conversation list.
            factory(definition = ConversationsListPresenterFactory(conversationsListCallback))
            factory(definition = ConversationBindingDataMapperFactory(messageConfigProvider))
            // One time label provider for the whole container.
            single(definition = TimeLabelProviderDefinition)
            factory(definition = MergeMessageRepositoryFactory)
            single(definition = MergeMessagesUseCaseFactory)
            // Cache singles: every get returns the same instance, so whatever one caller stores in
            // them, every later get sees.
            single(definition = ConversationsCacheDataSourceDefinition)
            single(definition = MessagesCacheProviderDefinition)
            // The facade is also bound as NewMessagesCountListener; a get of that interface
            // returns this same single instance.
            single(definition = ConversationFacadeDefinition(shortcutBadgeCallback)) bind NewMessagesCountListener::class
            // Also bound as MessageAuthorizationListenerSubscriber, so a get of either type
            // returns this one instance.
            single(definition = MessageAuthorizationListenerDefinition) binds arrayOf(MessageAuthorizationListenerSubscriber::class)
            // Conversation screen.
            factory<ConnectionStatusProvider> { AndroidConnectionStatusProvider(androidContext()) }
            // Only the conversation presenter receives the host's audio record configuration.
            factory(definition = ConversationPresenterFactory(audioRecordConfiguration))
            factory(definition = LoadCareServiceViewModelFactory)
            factory(definition = ConversationRouterDefinition)
            factory(definition = LoadCareServiceRouterDefinition)
            factory(definition = UserConversationsRouterDefinition)
            // Both singles take the host retrofit function, so it runs at most once for each of
            // them.
            single(definition = ConversationRepositoryDefinition(retrofit))
            single(definition = ConversationApiNetworkDataSourceDefinition(retrofit))
            single(definition = HashProviderDefinition)
            factory(definition = FileValidationUseCaseDefinition)
            factory(definition = ContentTypeAnalyticsMapperDefinition)
            factory(definition = UUIDFactoryDefinition)
            factory(definition = DateFactoryDefinition)
            factory(definition = LocalMessageFactoryDefinition)
            factory(definition = PermissionRepositoryDefinition)
            factory(definition = ImageFileRepositoryDefinition)
            factory(definition = ImageFileDataSourceDefinition)
            // A chain resolved on each get: MessageDataFactory needs MessageComponentDataFactory,
            // which needs MessageImageSizeProvider. All three are factories, so each get of the
            // data factory rebuilds the whole chain.
            factory(definition = MessageImageSizeProviderFactory)
            factory(definition = MessageModuleComponentDataFactory)
            factory(definition = MessageModuleDataFactory)
            // Outgoing message queue: the queue, its facade, its local store and the observable
            // are singles, so they all see each other's pending messages.
            messageQueue()
            messageQueueFacade()
            messageSender()
            serverMessagesCacheRepository()
            // The queue's local store and observable are singles, so every get of either returns
            // the same instance.
            single(definition = MessageQueueLocalDataSourceDefinition)
            single(definition = MessageQueueObservableDefinition)
            localMessagesRepository()
            localFilesRepository()
            factory(definition = LocalFilesDataSourceDefinition)
            startMessageSendUseCase()
            restartMessageSendUseCase()
            factory(definition = StopMessageSendUseCaseDefinition)
            factory(definition = RemoveCachedFilesUseCaseDefinition)
            factory(definition = RemoveCachedMessagesUseCaseDefinition)
            fileMessageUploadUseCase()
            fileMessageUploadDelegate()
            fileMessageCopyUseCase()
            messageAnalyticsSender()
            delayProvider()
            // Audio messages: one downloader and one media player provider, sharing the audio
            // files cache, which only a get with named("audio_files_cache") finds.
            single(named(AUDIO_FILES_CACHE), definition = DiskCacheDefinition)
            // The downloader and the media player provider are singles, so each exists once for
            // the container's life.
            single(definition = FileDownloaderFactory)
            single(definition = SimpleMediaPlayerProviderFactory)
        }
    }
}
