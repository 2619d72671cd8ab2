/*
 * Builds the messaging feature's Koin definitions. The class implements Function1<Module, Unit>,
 * so an instance can be used wherever a Module.() -> Unit is accepted, and invoke registers each
 * binding on that module. Host-supplied pieces arrive as Scope extension lambdas held in the
 * constructor. Each lambda is wrapped in a Definition so it runs with the resolving Scope as
 * receiver and can itself call get. Everything else is built from get calls that Koin evaluates
 * only when an instance is first requested, so registration order does not matter and a definition
 * may name a type registered further down. Definitions marked single are created once and shared,
 * so state held by objects such as MessageQueue or MessagingController is seen by every consumer,
 * while factory definitions hand out a new object on each request.
 */
package kz.albevo.message.di

import android.content.ContentResolver
import android.content.Context

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentManager

import kz.albevo.cache.domain.DiskCache
import kz.albevo.domain.UserCredentials
import kz.albevo.filedownloader.domain.FileDownloader
import kz.albevo.fileuploader.domain.FileMessageCopyUseCase
import kz.albevo.fileuploader.domain.FileMessageUploadDelegate
import kz.albevo.fileuploader.domain.FileMessageUploadUseCase
import kz.albevo.fraud.presentation.viewmodel.FraudMessageBottomSheetCallback
import kz.albevo.fraud.presentation.viewmodel.FraudMessageBottomSheetDialogViewModel
import kz.albevo.imagesourceselection.presentation.ImageSourceSelectionRouter
import kz.albevo.imageviewer.presentation.ImageViewerRouter
import kz.albevo.message.common.domain.MessageConfigProvider
import kz.albevo.message.common.domain.MessagePriceFormatter
import kz.albevo.message.common.domain.ShortcutBadgeCallback
import kz.albevo.message.conversation.audiorecord.domain.configuration.AudioRecordConfiguration
import kz.albevo.message.conversation.domain.ConversationCallback
import kz.albevo.message.conversation.domain.FileValidationUseCase
import kz.albevo.message.conversation.domain.MessageImageSizeProvider
import kz.albevo.message.conversation.domain.ServerMessagesCacheRepository
import kz.albevo.message.conversation.domain.model.ContentTypeAnalyticsMapper
import kz.albevo.message.conversation.imagefile.domain.ImageFileRepository
import kz.albevo.message.conversation.imagefile.data.ImageFileDataSource
import kz.albevo.message.conversation.messages_list.domain.MessageComponentDataFactory
import kz.albevo.message.conversation.messages_list.domain.MessageDataFactory
import kz.albevo.message.conversation.messages_list.presentation.audio.AudioMessageContract
import kz.albevo.message.conversation.messages_list.presentation.audio.AudioMessagePresenter
import kz.albevo.message.conversation.presentation.ConversationAlertDialogRouter
import kz.albevo.message.conversation.presentation.ConversationContract
import kz.albevo.message.conversation.presentation.ConversationImplicitIntentLauncher
import kz.albevo.message.conversation.presentation.ConversationPermissionRouter
import kz.albevo.message.conversation.presentation.ConversationPresenter
import kz.albevo.message.conversation.presentation.ConversationRouter
import kz.albevo.message.conversation.presentation.ConversationTooltipHelper
import kz.albevo.message.conversation.presentation.LoadCareServiceRouter
import kz.albevo.message.conversation.presentation.LoadCareServiceViewModel
import kz.albevo.message.conversation.presentation.audio.SimpleMediaPlayerProvider
import kz.albevo.message.conversation.presentation.callback.SavedSearchCallbacks
import kz.albevo.message.conversation.presentation.callback.SavedSearchView
import kz.albevo.message.conversations.domain.ClearOnlineStatusesFlowUseCase
import kz.albevo.message.conversations.domain.GetOnlineStatusesFlowUseCase
import kz.albevo.message.conversations.domain.OnlineStatusesRepository
import kz.albevo.message.conversations.domain.SubscribeToChannelsUseCase
import kz.albevo.message.conversations.domain.UnsubscribeFromChannelsUseCase
import kz.albevo.message.conversations.presentation.ConversationsListContract
import kz.albevo.message.conversations.presentation.ConversationsListPresenter
import kz.albevo.message.conversations.presentation.UserConversationsRouter
import kz.albevo.message.conversations.presentation.callback.ActionButtonCallback
import kz.albevo.message.conversations.presentation.callback.ConversationListLifecycleCallbacks
import kz.albevo.message.conversations.presentation.callback.ConversationsListCallback
import kz.albevo.message.conversations.presentation.model.ConversationBindingDataMapper
import kz.albevo.message.data.DelayProvider
import kz.albevo.message.data.LocalFilesDataSource
import kz.albevo.message.data.MessageQueueLocalDataSource
import kz.albevo.message.data.MessageQueueObservable
import kz.albevo.message.data.MessagesCacheProvider
import kz.albevo.message.data.OnlineStatusesDataSource
import kz.albevo.message.data.api.ApiErrorExceptionFactory
import kz.albevo.message.data.api.ConversationApiNetworkDataSource
import kz.albevo.message.data.api.MessageApiClient
import kz.albevo.message.data.api.MessageJsonParser
import kz.albevo.message.data.cache.ConversationsCacheDataSource
import kz.albevo.message.data.mapper.ApiChatMemberMapper
import kz.albevo.message.data.mapper.ApiConversationMapper
import kz.albevo.message.data.mapper.ApiConversationPermissionMapper
import kz.albevo.message.data.mapper.ApiConversationStyleMapper
import kz.albevo.message.data.mapper.ApiConversationsResponseMapper
import kz.albevo.message.data.mapper.ApiMessageComponentMapper
import kz.albevo.message.data.mapper.ApiMessagesResponseMapper
import kz.albevo.message.data.mapper.ApiServerMessageMapper
import kz.albevo.message.data.mapper.ApiServerMessagesListMapper
import kz.albevo.message.data.mapper.ServerMessageListProcessor
import kz.albevo.message.domain.ConversationFacade
import kz.albevo.message.domain.ConversationListRepository
import kz.albevo.message.domain.ConversationRepository
import kz.albevo.message.domain.DateFactory
import kz.albevo.message.domain.HashProvider
import kz.albevo.message.domain.LocalFilesRepository
import kz.albevo.message.domain.LocalMessageFactory
import kz.albevo.message.domain.LocalMessagesRepository
import kz.albevo.message.domain.MessageAnalyticsSender
import kz.albevo.message.domain.MessageAuthorizationListener
import kz.albevo.message.domain.MessageAuthorizationListenerSubscriber
import kz.albevo.message.domain.MessageInitializeUseCase
import kz.albevo.message.domain.MessagePhotoPlaceHolderFactory
import kz.albevo.message.domain.MessageQueue
import kz.albevo.message.domain.MessageQueueController
import kz.albevo.message.domain.MessageQueueFacade
import kz.albevo.message.domain.MessageSender
import kz.albevo.message.domain.NewMessagesCountListener
import kz.albevo.message.domain.ReconnectConfigurationFactory
import kz.albevo.message.domain.RemoveCachedFilesUseCase
import kz.albevo.message.domain.RemoveCachedMessagesUseCase
import kz.albevo.message.domain.RestartMessageSendUseCase
import kz.albevo.message.domain.StartMessageSendUseCase
import kz.albevo.message.domain.StopMessageSendUseCase
import kz.albevo.message.domain.ThreadRepository
import kz.albevo.message.domain.TimeLabelProvider
import kz.albevo.message.domain.UUIDFactory
import kz.albevo.message.domain.WebSocketRepository
import kz.albevo.message.domain.merge.MergeMessageRepository
import kz.albevo.message.domain.merge.MergeMessagesUseCase
import kz.albevo.message.domain.model.message.ApiServerMessageStyleMapper
import kz.albevo.message.navigation.domain.ConversationNavigationObservable
import kz.albevo.message.navigation.presentation.MessageNavigationCallback
import kz.albevo.message.permissions.domain.PermissionRepository
import kz.albevo.message.permissions.presentation.PermissionFactoryResolver
import kz.albevo.messaging.domain.Configuration
import kz.albevo.messaging.domain.SubscriptionCallback
import kz.albevo.messaging.domain.usecase.InitializeClientUseCase
import kz.albevo.messaging.domain.usecase.ReinitializeClientUseCase
import kz.albevo.network.NetworkManager
import kz.albevo.sdk.util.domain.global.application.LocaleRepository
import kz.albevo.searchquery.data.SearchQueryMapper
import kz.albevo.websocket.data.DefaultSubscriptionCallback
import kz.albevo.websocket.data.model.WebSocketProperty
import kz.albevo.websocket.domain.DalbebexMessageCallback
import kz.albevo.websocket.domain.MessagingController
import kz.albevo.websocket.domain.usecases.SubscribeMainChannelUseCase

import org.koin.android.ext.koin.androidContext
import org.koin.core.definition.Definition
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import org.koin.dsl.bind
import org.koin.dsl.binds

import retrofit2.Retrofit

/**
 * Registers the messaging feature's definitions in a Koin module; the host app supplies
 * its own implementations through the constructor factories.
 */
private class CreateMessageModuleLambda(
    private val messagePhotoPlaceHolderFactory: Scope.() -> MessagePhotoPlaceHolderFactory,
    private val messagePriceFormatter: Scope.() -> MessagePriceFormatter<*>,
    private val userCredentials: Scope.() -> UserCredentials,
    private val messageNavigationCallback: Scope.() -> MessageNavigationCallback,
    private val conversationNavigationObservable: Scope.() -> ConversationNavigationObservable,
    private val shortcutBadgeCallback: Scope.() -> ShortcutBadgeCallback,
    private val dalbebexMessageCallback: Scope.() -> DalbebexMessageCallback,
    private val savedSearchCallbacks: Scope.(Context, SavedSearchView) -> SavedSearchCallbacks,
    private val conversationCallback: Scope.() -> ConversationCallback,
    private val messageConfigProvider: Scope.() -> MessageConfigProvider,
    private val fileProviderAuthorities: Scope.() -> String,
    private val localeRepository: Scope.() -> LocaleRepository,
    private val fraudMessageBottomSheetCallback: Scope.() -> FraudMessageBottomSheetCallback,
    private val apiNetworkManager: Scope.() -> NetworkManager,
    private val webSocketUrl: Scope.() -> String,
    private val searchQueryMapper: Scope.() -> SearchQueryMapper,
    private val retrofit: Scope.() -> Retrofit,
    private val conversationsListCallback: Scope.() -> ConversationsListCallback,
    private val audioRecordConfiguration: Scope.() -> AudioRecordConfiguration,
    private val conversationListLifecycleCallbacks: Scope.(FragmentManager) -> ConversationListLifecycleCallbacks,
    private val actionButtonCallback: Scope.(AppCompatActivity, ConversationContract.View) -> ActionButtonCallback,
) : Function1<Module, Unit> {
  // Only records definitions. No host lambda and no constructor runs here, because each Definition
  // body waits until Koin resolves its type. Bare get() calls take their type from the matching
  // constructor parameter. Changing a constructor's parameter types therefore changes what gets
  // resolved without any edit in this method, and an unregistered type fails only when that object
  // is first requested.
  override fun invoke(module: Module) {
    // Wrapping the host lambda in a Definition passes the resolving Scope in as its receiver.
    // Because this is a single, the lambda runs once, and the conversation presenter, queue
    // facade, local message repository, local message factory and merge repository all receive
    // that one instance.
    val messagePhotoPlaceHolderFactoryDef: Definition<MessagePhotoPlaceHolderFactory> = {
      messagePhotoPlaceHolderFactory.invoke(this)
    }
    module.single(definition = messagePhotoPlaceHolderFactoryDef)
    // The host lambda returns a formatter with an unknown type argument, and the cast lets it
    // register under MessagePriceFormatter<Any>. Koin keys definitions by class without type
    // arguments. So the later get<MessagePriceFormatter<*>>() used for MessageComponentDataFactory
    // resolves to this same definition.
    val messagePriceFormatterDef: Definition<MessagePriceFormatter<Any>> = {
        messagePriceFormatter.invoke(this) as MessagePriceFormatter<Any> }
    module.factory(definition = messagePriceFormatterDef)
    // This is a factory, so the host lambda runs again on every get. A single that receives
    // UserCredentials keeps the instance that existed when that single was built.
    val userCredentialsDef: Definition<UserCredentials> = {
        userCredentials.invoke(this) }
    module.factory(definition = userCredentialsDef)
    val messageNavigationCallbackDef: Definition<MessageNavigationCallback> = {
        messageNavigationCallback.invoke(this) }
    module.factory(definition = messageNavigationCallbackDef)
    val conversationNavigationObservableDef: Definition<ConversationNavigationObservable> = {
      conversationNavigationObservable.invoke(this)
    }
    module.factory(definition = conversationNavigationObservableDef)
    // The ConversationFacade definition also calls this host lambda directly rather than through
    // get. Both paths therefore produce their values from the same lambda, but the facade's copy
    // is made once because the facade is a single.
    val shortcutBadgeCallbackDef: Definition<ShortcutBadgeCallback> = {
        shortcutBadgeCallback.invoke(this) }
    module.factory(definition = shortcutBadgeCallbackDef)
    val dalbebexMessageCallbackDef: Definition<DalbebexMessageCallback> = {
        dalbebexMessageCallback.invoke(this) }
    module.factory(definition = dalbebexMessageCallbackDef)
    // The instance is built from the host lambda plus a Context and a SavedSearchView taken from
    // the resolving scope. Neither of those two types is declared in this module, so they must be
    // resolvable wherever this is requested. Because of the qualifier, only
    // get(named("saved_search")) reaches this definition.
    val savedSearchCallbacksDef: Definition<SavedSearchCallbacks> = {
        savedSearchCallbacks.invoke(this, get<Context>(), get<SavedSearchView>()) }
    module.factory(named("saved_search"), definition = savedSearchCallbacksDef)
    val conversationCallbackDef: Definition<ConversationCallback> = {
        conversationCallback.invoke(this) }
    module.factory(definition = conversationCallbackDef)
    val messageConfigProviderDef: Definition<MessageConfigProvider> = {
        messageConfigProvider.invoke(this) }
    module.factory(definition = messageConfigProviderDef)
    // A bare String cannot be told apart by type, so the qualifier is its only key. A
    // get<String>() without named("file_provider_authorities") does not reach this definition.
    val fileProviderAuthoritiesDef: Definition<String> = {
        fileProviderAuthorities.invoke(this) }
    module.factory(named("file_provider_authorities"), definition = fileProviderAuthoritiesDef)
    // This definition is registered only under the locale_repository qualifier, so an unqualified
    // get<LocaleRepository>() does not match it.
    val localeRepositoryDef: Definition<LocaleRepository> = {
        localeRepository.invoke(this) }
    module.factory(named("locale_repository"), definition = localeRepositoryDef)
    val permissionFactoryResolverDef: Definition<PermissionFactoryResolver> = {
        PermissionFactoryResolver() }
    module.factory(definition = permissionFactoryResolverDef)
    val imageSourceSelectionRouterDef: Definition<ImageSourceSelectionRouter> = {
        ImageSourceSelectionRouter() }
    module.factory(definition = imageSourceSelectionRouterDef)
    // Being a factory, each new view model calls the host callback lambda afresh and receives its
    // own callback object.
    val fraudMessageBottomSheetDialogViewModelDef: Definition<FraudMessageBottomSheetDialogViewModel> = {
      FraudMessageBottomSheetDialogViewModel(fraudMessageBottomSheetCallback.invoke(this))
    }
    module.factory(definition = fraudMessageBottomSheetDialogViewModelDef)
    // A single, so one client is built and then used by MessageQueueFacade. The network manager
    // comes from the host lambda at that moment instead of from get. The reconnect configuration
    // factory and the FileDownloader single are resolved through Koin.
    val messageApiClientDef: Definition<MessageApiClient> = {
        MessageApiClient(get<ReconnectConfigurationFactory>(), get<FileDownloader>(),
        apiNetworkManager.invoke(this)) }
    module.single(definition = messageApiClientDef)
    val messageJsonParserDef: Definition<MessageJsonParser> = {
        MessageJsonParser() }
    module.single(definition = messageJsonParserDef)
    // A factory: the host URL lambda is evaluated each time a WebSocketProperty is requested, so a
    // changed URL appears in newly built properties.
    val webSocketPropertyDef: Definition<WebSocketProperty> = {
        WebSocketProperty(webSocketUrl.invoke(this)) }
    module.factory(definition = webSocketPropertyDef)
    // Asks for the DiskCache by its audio_files_cache qualifier. That is the only DiskCache
    // definition here, so a plain get<DiskCache>() would not find it.
    val conversationsCacheDataSourceDef: Definition<ConversationsCacheDataSource> = {
        ConversationsCacheDataSource(get<DiskCache>(named("audio_files_cache")),
        get<ApiConversationMapper>()) }
    module.single(definition = conversationsCacheDataSourceDef)
    // androidContext() reads the Android context given to the Koin application at start, and it
    // fails if none was provided. As a single, the cache provider is built once from that context.
    val messagesCacheProviderDef: Definition<MessagesCacheProvider> = {
        MessagesCacheProvider(androidContext()) }
    module.single(definition = messagesCacheProviderDef)
    // binds adds NewMessagesCountListener as a secondary type of this same single. A
    // get<NewMessagesCountListener>() therefore returns this ConversationFacade instance, not a
    // separate object.
    val conversationFacadeDef: Definition<ConversationFacade> = {
        ConversationFacade(get<ConversationRepository>(), get<ConversationsCacheDataSource>(),
        shortcutBadgeCallback.invoke(this), get<MessageInitializeUseCase>()) }
    module.single(definition = conversationFacadeDef).binds(
        arrayOf(NewMessagesCountListener::class))
    // The listener is a single that is also reachable as MessageAuthorizationListenerSubscriber.
    // Both lookups share one object wrapping the shared MessagingController.
    val messageAuthorizationListenerDef: Definition<MessageAuthorizationListener> =
        { MessageAuthorizationListener(get<MessagingController>()) }
    module.single(definition =
        messageAuthorizationListenerDef).binds(arrayOf(MessageAuthorizationListenerSubscriber::class))
    val hashProviderDef: Definition<HashProvider> = { HashProvider() }
    module.single(definition = hashProviderDef)
    // A factory, yet each new mapper receives the shared MessagingController single. The search
    // query mapper comes straight from its host lambda on every creation.
    val apiMessageComponentMapperDef: Definition<ApiMessageComponentMapper> = {
        ApiMessageComponentMapper(get<ApiServerMessageStyleMapper>(),
        get<MessagingController>(), searchQueryMapper.invoke(this)) }
    module.factory(definition = apiMessageComponentMapperDef)
    val apiConversationPermissionMapperDef: Definition<ApiConversationPermissionMapper> =
        { ApiConversationPermissionMapper() }
    module.factory(definition = apiConversationPermissionMapperDef)
    // ContentResolver is not declared in this module, so resolving this use case needs a
    // ContentResolver definition visible to the resolving scope.
    val fileValidationUseCaseDef: Definition<FileValidationUseCase> = {
        FileValidationUseCase(get<ContentResolver>()) }
    module.factory(definition = fileValidationUseCaseDef)
    // A single shared by the facade, queue facade, queue local data source, file upload use case,
    // cached-message removal and merge use case. Any state it keeps is therefore common to all of
    // them. The unnamed get() is resolved by the type of the fifth constructor parameter, and
    // Retrofit is taken from the host lambda once.
    val conversationRepositoryDef: Definition<ConversationRepository> = {
        ConversationRepository(get<ConversationApiNetworkDataSource>(),
        get<ImageFileRepository>(), get<ConversationsCacheDataSource>(),
        get<ContentTypeAnalyticsMapper>(), get(),
        retrofit.invoke(this)) }
    module.single(definition = conversationRepositoryDef)
    val conversationListRepositoryDef: Definition<ConversationListRepository> = {
        ConversationListRepository(get()) }
    module.factory(definition = conversationListRepositoryDef)
    // A factory, so each conversations list screen gets its own presenter. The four online-status
    // use cases are new objects, but through OnlineStatusesRepository they all reach the one
    // OnlineStatusesDataSource single.
    val conversationsListPresenterDef: Definition<ConversationsListContract.Presenter> =
        { ConversationsListPresenter(get<ConversationListRepository>(),
        conversationsListCallback.invoke(this), get<SubscribeToChannelsUseCase>(),
        get<UnsubscribeFromChannelsUseCase>(), get<GetOnlineStatusesFlowUseCase>(),
        get<ClearOnlineStatusesFlowUseCase>(), get()) }
    module.factory(definition = conversationsListPresenterDef)
    // Each of these four use cases wraps a fresh OnlineStatusesRepository, which is itself a
    // factory. Subscribe, unsubscribe, read and clear still act on shared state because every
    // repository receives the same OnlineStatusesDataSource single.
    val subscribeToChannelsUseCaseDef: Definition<SubscribeToChannelsUseCase> = {
        SubscribeToChannelsUseCase(get<OnlineStatusesRepository>()) }
    module.factory(definition = subscribeToChannelsUseCaseDef)
    val unsubscribeFromChannelsUseCaseDef: Definition<UnsubscribeFromChannelsUseCase> =
        { UnsubscribeFromChannelsUseCase(get<OnlineStatusesRepository>()) }
    module.factory(definition = unsubscribeFromChannelsUseCaseDef)
    val getOnlineStatusesFlowUseCaseDef: Definition<GetOnlineStatusesFlowUseCase> =
        { GetOnlineStatusesFlowUseCase(get<OnlineStatusesRepository>()) }
    module.factory(definition = getOnlineStatusesFlowUseCaseDef)
    val clearOnlineStatusesFlowUseCaseDef: Definition<ClearOnlineStatusesFlowUseCase> =
        { ClearOnlineStatusesFlowUseCase(get<OnlineStatusesRepository>()) }
    module.factory(definition = clearOnlineStatusesFlowUseCaseDef)
    // Many arguments are bare get() calls matched by position and parameter type. The audio record
    // configuration is not registered at all; it is produced by its host lambda each time a
    // presenter is created. Built as a factory, every conversation screen gets a new presenter
    // while sharing the singles it depends on.
    val conversationPresenterDef: Definition<ConversationContract.Presenter> = {
        ConversationPresenter(get<MessageAnalyticsSender>(), get<MessagePhotoPlaceHolderFactory>(),
        get<MessagePriceFormatter<Any>>(), get(),
        get<UserCredentials>(), get<MessageNavigationCallback>(), get(),
        get<ConversationCallback>(), get<ConversationNavigationObservable>(),
        get<LoadCareServiceViewModel>(), get(),
        get(), get<MessageConfigProvider>(), get(),
        audioRecordConfiguration.invoke(this), get(),
        get(), get(), get()) }
    module.factory(definition = conversationPresenterDef)
    // The config provider is taken by calling the host lambda directly rather than
    // get<MessageConfigProvider>(). Both routes run the same lambda, so the result matches what
    // the registered definition would return.
    val conversationBindingDataMapperDef: Definition<ConversationBindingDataMapper> =
        { ConversationBindingDataMapper(messageConfigProvider.invoke(this),
        get<TimeLabelProvider>(), get()) }
    module.factory(definition = conversationBindingDataMapperDef)
    val loadCareServiceViewModelDef: Definition<LoadCareServiceViewModel> = {
        LoadCareServiceViewModel(get()) }
    module.factory(definition = loadCareServiceViewModelDef)
    // The single queue shared by the start, stop and restart send use cases, the queue facade, the
    // queue local data source and the queue observable. Registering it as a factory would give
    // each of them a separate queue.
    val messageQueueDef: Definition<MessageQueue> = { MessageQueue() }
    module.single(definition = messageQueueDef)
    // A single, so the queue facade, queue local data source, queue observable and merge use case
    // read and write one cache object. Its list mapper is resolved once at creation.
    val serverMessagesCacheRepositoryDef: Definition<ServerMessagesCacheRepository> =
        { ServerMessagesCacheRepository(get<MessagesCacheProvider>(), get<MessageJsonParser>(),
        get<ApiServerMessagesListMapper>()) }
    module.single(definition = serverMessagesCacheRepositoryDef)
    // bind adds MessageQueueController as a secondary type, so get<MessageQueueController>()
    // returns this same facade. The facade holds the shared queue, the repository and the
    // MessageSender single.
    val messageQueueFacadeDef: Definition<MessageQueueFacade> = {
        MessageQueueFacade(get<MessageApiClient>(), get<ConversationRepository>(), get<MessageQueue>(),
        get<MessageSender>(), get<MessagePhotoPlaceHolderFactory>(),
        get<ServerMessagesCacheRepository>()) }
    module.single(definition = messageQueueFacadeDef).bind(
        MessageQueueController::class)
    val fileMessageUploadUseCaseDef: Definition<FileMessageUploadUseCase> = {
        FileMessageUploadUseCase(get<ConversationRepository>(), get()) }
    module.factory(definition = fileMessageUploadUseCaseDef)
    // The delegate collects the upload, copy, cleanup and validation use cases, each created fresh
    // for this delegate, along with the shared MessagingController. LocalFilesRepository receives
    // a new delegate each time it is built.
    val fileMessageUploadDelegateDef: Definition<FileMessageUploadDelegate> = {
        FileMessageUploadDelegate(get<FileMessageUploadUseCase>(), get<FileMessageCopyUseCase>(),
        get<RemoveCachedFilesUseCase>(), get<FileValidationUseCase>(), get(),
        get<UserCredentials>(), get<MessagingController>()) }
    module.factory(definition = fileMessageUploadDelegateDef)
    val fileMessageCopyUseCaseDef: Definition<FileMessageCopyUseCase> = {
        FileMessageCopyUseCase(get<Context>(), get()) }
    module.factory(definition = fileMessageCopyUseCaseDef)
    // A single that holds the start and stop use cases created at its first resolution. Because
    // those use cases hold the shared MessageQueue, the sender drives the same queue as the
    // facade.
    val messageSenderDef: Definition<MessageSender> = {
        MessageSender(get<StartMessageSendUseCase>(), get<StopMessageSendUseCase>()) }
    module.single(definition = messageSenderDef)
    val messageAnalyticsSenderDef: Definition<MessageAnalyticsSender> = {
        MessageAnalyticsSender(get(), get())
    }
    module.factory(definition = messageAnalyticsSenderDef)
    val delayProviderDef: Definition<DelayProvider> = { DelayProvider() }
    module.factory(definition = delayProviderDef)
    // A factory combining the shared placeholder factory and queue local data source with a new
    // LocalFilesDataSource per instance.
    val localMessagesRepositoryDef: Definition<LocalMessagesRepository> = {
        LocalMessagesRepository(get<MessagePhotoPlaceHolderFactory>(),
        get<MessageQueueLocalDataSource>(), get<LocalFilesDataSource>()) }
    module.factory(definition = localMessagesRepositoryDef)
    val localFilesRepositoryDef: Definition<LocalFilesRepository> = {
        LocalFilesRepository(get<FileMessageUploadDelegate>(), get<LocalFilesDataSource>()) }
    module.factory(definition = localFilesRepositoryDef)
    // The restart, start and stop use cases each take a Context and the shared MessageQueue. They
    // are factories, but they all operate on the one queue.
    val restartMessageSendUseCaseDef: Definition<RestartMessageSendUseCase> = {
        RestartMessageSendUseCase(get<Context>(), get<MessageQueue>()) }
    module.factory(definition = restartMessageSendUseCaseDef)
    val startMessageSendUseCaseDef: Definition<StartMessageSendUseCase> = {
        StartMessageSendUseCase(get<Context>(), get<MessageQueue>()) }
    module.factory(definition = startMessageSendUseCaseDef)
    val stopMessageSendUseCaseDef: Definition<StopMessageSendUseCase> = {
        StopMessageSendUseCase(get<Context>(), get<MessageQueue>()) }
    module.factory(definition = stopMessageSendUseCaseDef)
    val removeCachedFilesUseCaseDef: Definition<RemoveCachedFilesUseCase> = {
        RemoveCachedFilesUseCase(get()) }
    module.factory(definition = removeCachedFilesUseCaseDef)
    // Removes cached messages through the ConversationRepository single, so the removal is seen by
    // every other holder of that repository.
    val removeCachedMessagesUseCaseDef: Definition<RemoveCachedMessagesUseCase> = {
        RemoveCachedMessagesUseCase(get<ConversationRepository>()) }
    module.factory(definition = removeCachedMessagesUseCaseDef)
    // A single tying the shared queue, repository and server message cache together. The last
    // argument is inferred from the constructor's fourth parameter type.
    val messageQueueLocalDataSourceDef: Definition<MessageQueueLocalDataSource> = {
        MessageQueueLocalDataSource(get<MessageQueue>(),
        get<ConversationRepository>(), get<ServerMessagesCacheRepository>(),
        get()) }
    module.single(definition = messageQueueLocalDataSourceDef)
    val localFilesDataSourceDef: Definition<LocalFilesDataSource> = {
        LocalFilesDataSource(get<Context>()) }
    module.factory(definition = localFilesDataSourceDef)
    // A thin factory around the OnlineStatusesDataSource single. This is why online-status state
    // survives across the per-request repositories and use cases.
    val onlineStatusesRepositoryDef: Definition<OnlineStatusesRepository> = {
        OnlineStatusesRepository(get<OnlineStatusesDataSource>()) }
    module.factory(definition = onlineStatusesRepositoryDef)
    // A single whose seven arguments besides the MessagingController are inferred from constructor
    // parameter types. It is built once on first use and then shared.
    val onlineStatusesDataSourceDef: Definition<OnlineStatusesDataSource> = {
        OnlineStatusesDataSource(get(), get<MessagingController>(),
        get(), get(),
        get(), get(),
        get()) }
    module.single(definition = onlineStatusesDataSourceDef)
    // Observes the same MessageQueue and ServerMessagesCacheRepository singles that the queue
    // facade and local data source modify.
    val messageQueueObservableDef: Definition<MessageQueueObservable> = {
        MessageQueueObservable(get<MessageQueue>(), get<ServerMessagesCacheRepository>()) }
    module.single(definition = messageQueueObservableDef)
    val contentTypeAnalyticsMapperDef: Definition<ContentTypeAnalyticsMapper> = {
        ContentTypeAnalyticsMapper() }
    module.factory(definition = contentTypeAnalyticsMapperDef)
    // UUIDFactory and DateFactory are plain factories, so every consumer, such as
    // LocalMessageFactory, gets its own instance.
    val uuidFactoryDef: Definition<UUIDFactory> = { UUIDFactory() }
    module.factory(definition = uuidFactoryDef)
    val dateFactoryDef: Definition<DateFactory> = { DateFactory() }
    module.factory(definition = dateFactoryDef)
    // Gathers credentials, the placeholder factory, hash provider, UUID and date factories, the
    // component mapper, the shared MessagingController and the JSON parser single. The five bare
    // get() calls are inferred from parameter types. As a factory, a new one is built per request.
    val localMessageFactoryDef: Definition<LocalMessageFactory> = {
        LocalMessageFactory(get<UserCredentials>(), get<MessagePhotoPlaceHolderFactory>(),
        get<HashProvider>(), get<UUIDFactory>(), get<DateFactory>(),
        get<ApiMessageComponentMapper>(), get(), get(),
        get(), get<MessagingController>(), get(),
        get<MessageJsonParser>()) }
    module.factory(definition = localMessageFactoryDef)
    // Combines a new permission mapper with one further dependency inferred from the constructor,
    // creating a new repository on every get.
    val permissionRepositoryDef: Definition<PermissionRepository> = {
        PermissionRepository(get<ApiConversationPermissionMapper>(),
        get()) }
    module.factory(definition = permissionRepositoryDef)
    val userConversationsRouterDef: Definition<UserConversationsRouter> = {
        UserConversationsRouter() }
    module.factory(definition = userConversationsRouterDef)
    // ImageFileRepository and ImageFileDataSource are both factories. Each repository gets its own
    // data source, which in turn gets its own MessageImageSizeProvider.
    val imageFileRepositoryDef: Definition<ImageFileRepository> = {
        ImageFileRepository(get<ImageFileDataSource>()) }
    module.factory(definition = imageFileRepositoryDef)
    val imageFileDataSourceDef: Definition<ImageFileDataSource> = {
        ImageFileDataSource(get<MessageImageSizeProvider>()) }
    module.factory(definition = imageFileDataSourceDef)
    // A single with five constructor-inferred dependencies, so one TimeLabelProvider serves the
    // binding mapper and every other consumer.
    val timeLabelProviderDef: Definition<TimeLabelProvider> = {
        TimeLabelProvider(get(),
        get(), get(),
        get(), get()) }
    module.single(definition = timeLabelProviderDef)
    // The cache is rooted in the app's cache directory from androidContext(). The size argument is
    // fixed here. Being a single, the conversations cache and the media player provider work on
    // one DiskCache object over that directory.
    val diskCacheDef: Definition<DiskCache> = {
        DiskCache(
        androidContext().cacheDir, 67108864) }
    // Only a get with named("audio_files_cache") finds this DiskCache; the conversations cache and
    // the media player ask for it with that qualifier.
    module.single(named("audio_files_cache"), definition = diskCacheDef)
    val apiErrorExceptionFactoryDef: Definition<ApiErrorExceptionFactory> = {
        ApiErrorExceptionFactory() }
    module.factory(definition = apiErrorExceptionFactoryDef)
    // A single built with Retrofit from the host lambda at first use and a new error exception
    // factory. ConversationRepository receives this same instance.
    val conversationApiNetworkDataSourceDef: Definition<ConversationApiNetworkDataSource> = {
      ConversationApiNetworkDataSource(retrofit.invoke(this), get<ApiErrorExceptionFactory>())
    }
    module.single(definition = conversationApiNetworkDataSourceDef)
    val conversationRouterDef: Definition<ConversationRouter> = {
        ConversationRouter() }
    module.factory(definition = conversationRouterDef)
    val loadCareServiceRouterDef: Definition<LoadCareServiceRouter> = {
        LoadCareServiceRouter() }
    module.factory(definition = loadCareServiceRouterDef)
    val apiChatMemberMapperDef: Definition<ApiChatMemberMapper> = {
        ApiChatMemberMapper() }
    module.factory(definition = apiChatMemberMapperDef)
    // Chain of mappers: ApiConversationsResponseMapper uses ApiConversationMapper, which uses
    // ApiChatMemberMapper. All of them are factories, so each holder gets its own copies.
    val apiConversationMapperDef: Definition<ApiConversationMapper> = {
        ApiConversationMapper(get<ApiChatMemberMapper>()) }
    module.factory(definition = apiConversationMapperDef)
    val apiConversationsResponseMapperDef: Definition<ApiConversationsResponseMapper> =
        { ApiConversationsResponseMapper(get<ApiConversationMapper>()) }
    module.factory(definition = apiConversationsResponseMapperDef)
    val apiServerMessageMapperDef: Definition<ApiServerMessageMapper> = {
        ApiServerMessageMapper() }
    module.factory(definition = apiServerMessageMapperDef)
    val apiServerMessageStyleMapperDef: Definition<ApiServerMessageStyleMapper> = {
        ApiServerMessageStyleMapper() }
    module.factory(definition = apiServerMessageStyleMapperDef)
    // ServerMessageListProcessor is a factory. The messages response mapper and the server
    // messages list mapper therefore each hold a separate processor, each with a new server
    // message mapper.
    val serverMessageListProcessorDef: Definition<ServerMessageListProcessor> = {
        ServerMessageListProcessor(get<ApiServerMessageMapper>()) }
    module.factory(definition = serverMessageListProcessorDef)
    val apiMessagesResponseMapperDef: Definition<ApiMessagesResponseMapper> = {
      ApiMessagesResponseMapper(get<ServerMessageListProcessor>())
    }
    module.factory(definition = apiMessagesResponseMapperDef)
    val apiServerMessagesListMapperDef: Definition<ApiServerMessagesListMapper> = {
      ApiServerMessagesListMapper(get<ServerMessageListProcessor>())
    }
    module.factory(definition = apiServerMessagesListMapperDef)
    val apiConversationStyleMapperDef: Definition<ApiConversationStyleMapper> = {
      ApiConversationStyleMapper()
    }
    module.factory(definition = apiConversationStyleMapperDef)
    val messageImageSizeProviderDef: Definition<MessageImageSizeProvider> = {
        MessageImageSizeProvider() }
    module.factory(definition = messageImageSizeProviderDef)
    // A single built from androidContext(). The API client and each audio message presenter share
    // this one downloader.
    val fileDownloaderDef: Definition<FileDownloader> = {
        FileDownloader(androidContext()) }
    module.single(definition = fileDownloaderDef)
    // A single that shares the audio_files_cache DiskCache. Every audio message presenter
    // therefore uses one media player provider over the same cache.
    val simpleMediaPlayerProviderDef: Definition<SimpleMediaPlayerProvider> = {
      SimpleMediaPlayerProvider(get<DiskCache>(named("audio_files_cache")))
    }
    module.single(definition = simpleMediaPlayerProviderDef)
    val mergeMessageRepositoryDef: Definition<MergeMessageRepository> = {
        MergeMessageRepository(get<MessagePhotoPlaceHolderFactory>()) }
    module.factory(definition = mergeMessageRepositoryDef)
    // A single that captures the repository, server cache and config provider at first use. Its
    // merge repository, a factory, is created once for it and kept.
    val mergeMessagesUseCaseDef: Definition<MergeMessagesUseCase> = {
        MergeMessagesUseCase(
        get<MergeMessageRepository>(),
        get<ConversationRepository>(),
        get<ServerMessagesCacheRepository>(),
        get(),
        get<MessageConfigProvider>(),
        get()) }
    module.single(definition = mergeMessagesUseCaseDef)
    // Requires a FragmentManager resolvable from the requesting scope. None is declared in this
    // module, so this must be resolved where one is available.
    val conversationListLifecycleCallbacksDef: Definition<ConversationListLifecycleCallbacks> = {
      conversationListLifecycleCallbacks.invoke(this, get<FragmentManager>())
    }
    module.factory(definition = conversationListLifecycleCallbacksDef)
    // Each get runs the host config provider lambda again and asks it for the configuration. The
    // MessagingController single keeps whichever Configuration it received when it was built.
    val configurationDef: Definition<Configuration> = {
        messageConfigProvider.invoke(this).provideDalbebexMessageConfiguration() }
    module.factory(definition = configurationDef)
    // A factory that pairs the MessagingController with Retrofit from the host lambda and three
    // constructor-inferred dependencies.
    val webSocketRepositoryDef: Definition<WebSocketRepository> = {
        WebSocketRepository(get<MessagingController>(), get(),
        get(), retrofit.invoke(this),
        get()) }
    module.factory(definition = webSocketRepositoryDef)
    // Built with Retrofit from the host lambda, a new conversation mapper and the current
    // UserCredentials. Because it is a factory, a single that holds one keeps those values from
    // its creation.
    val threadRepositoryDef: Definition<ThreadRepository> = {
        ThreadRepository(retrofit.invoke(this), get<ApiConversationMapper>(),
        get<UserCredentials>()) }
    module.factory(definition = threadRepositoryDef)
    // Registered as SubscriptionCallback with DefaultSubscriptionCallback as a secondary type.
    // Since this is a factory, a request for either type builds a new callback rather than sharing
    // one.
    val subscriptionCallbackDef: Definition<SubscriptionCallback> = {
        DefaultSubscriptionCallback(get<InitializeClientUseCase>(),
        get<ReinitializeClientUseCase>(), get<SubscribeMainChannelUseCase>(),
        get<MessagingController>(), get<MessageInitializeUseCase>()) }
    module.factory(definition = subscriptionCallbackDef).binds(
        arrayOf(DefaultSubscriptionCallback::class))
    // The initialize and reinitialize use cases each receive a new ReconnectConfigurationFactory
    // alongside constructor-inferred dependencies. They are rebuilt every time a subscription
    // callback is created.
    val initializeClientUseCaseDef: Definition<InitializeClientUseCase> = {
        InitializeClientUseCase(get(), get<ReconnectConfigurationFactory>(),
        get(), get(),
        get(), get()) }
    module.factory(definition = initializeClientUseCaseDef)
    val reinitializeClientUseCaseDef: Definition<ReinitializeClientUseCase> = {
        ReinitializeClientUseCase(get(), get<ReconnectConfigurationFactory>(),
        get(), get()) }
    module.factory(definition = reinitializeClientUseCaseDef)
    // Reads Configuration through its factory, so every new use case gets a configuration produced
    // by the host config provider at that moment.
    val subscribeMainChannelUseCaseDef: Definition<SubscribeMainChannelUseCase> = {
        SubscribeMainChannelUseCase(get<Configuration>(), get(),
        get()) }
    module.factory(definition = subscribeMainChannelUseCaseDef)
    // Needs an AppCompatActivity and a ConversationContract.View from the requesting scope. It is
    // reachable only through named("action_button").
    val actionButtonCallbackDef: Definition<ActionButtonCallback> = {
        actionButtonCallback.invoke(this, get<AppCompatActivity>(), get<ConversationContract.View>()) }
    module.factory(named("action_button"), definition = actionButtonCallbackDef)
    // A factory around the config provider. The ConversationFacade single and each subscription
    // callback both receive their own instance.
    val messageInitializeUseCaseDef: Definition<MessageInitializeUseCase> = {
        MessageInitializeUseCase(get<MessageConfigProvider>()) }
    module.factory(definition = messageInitializeUseCaseDef)
    // The single controller shared by the authorization listener, component mapper, upload
    // delegate, online statuses, local message factory, web socket repository and subscription
    // callback. Its Configuration and ThreadRepository are resolved once, when it is first built.
    val messagingControllerDef: Definition<MessagingController> = {
        MessagingController(get<Configuration>(), get<ThreadRepository>(),
        get(), get<WebSocketRepository>(), get()) }
    module.single(definition = messagingControllerDef)
    // A stateless factory used by the API client and the initialize and reinitialize use cases.
    // Each holder gets its own instance.
    val reconnectConfigurationFactoryDef: Definition<ReconnectConfigurationFactory> =
        { ReconnectConfigurationFactory() }
    module.factory(definition = reconnectConfigurationFactoryDef)
    // Asks for MessagePriceFormatter<*>. Because Koin ignores type arguments, this matches the
    // MessagePriceFormatter<Any> factory registered above and calls the host lambda again.
    val messageComponentDataFactoryDef: Definition<MessageComponentDataFactory> = {
        MessageComponentDataFactory(get<UserCredentials>(), get<MessagePriceFormatter<*>>()) }
    module.factory(definition = messageComponentDataFactoryDef)
    // A factory that pairs the shared JSON parser single with a new component data factory, the
    // current credentials and the config provider.
    val messageDataFactoryDef: Definition<MessageDataFactory> = {
        MessageDataFactory(get<MessageJsonParser>(), get<MessageComponentDataFactory>(),
        get<UserCredentials>(), get<MessageConfigProvider>()) }
    module.factory(definition = messageDataFactoryDef)
    // A factory, so each audio message gets its own presenter. All of them share the media player
    // provider and FileDownloader singles.
    val audioMessagePresenterDef: Definition<AudioMessageContract.Presenter> = {
        AudioMessagePresenter(get(),
        get<SimpleMediaPlayerProvider>(), get<FileDownloader>()) }
    module.factory(definition = audioMessagePresenterDef)
    // Two dependencies are inferred from the router's constructor, and the context comes from
    // androidContext(). A new router is built on each request.
    val imageViewerRouterDef: Definition<ImageViewerRouter> = {
        ImageViewerRouter(get(), get(), androidContext()) }
    module.factory(definition = imageViewerRouterDef)
    val conversationAlertDialogRouterDef: Definition<ConversationAlertDialogRouter> = {
      ConversationAlertDialogRouter()
    }
    module.factory(definition = conversationAlertDialogRouterDef)
    val conversationPermissionRouterDef: Definition<ConversationPermissionRouter> = {
      ConversationPermissionRouter()
    }
    module.factory(definition = conversationPermissionRouterDef)
    val conversationTooltipHelperDef: Definition<ConversationTooltipHelper> = {
        ConversationTooltipHelper() }
    module.factory(definition = conversationTooltipHelperDef)
    val conversationImplicitIntentLauncherDef: Definition<ConversationImplicitIntentLauncher> = {
      ConversationImplicitIntentLauncher()
    }
    module.factory(definition = conversationImplicitIntentLauncherDef)
  }
}
