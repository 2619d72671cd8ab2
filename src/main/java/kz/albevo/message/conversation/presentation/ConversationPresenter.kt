/*
 * Drives the chat screen: it loads pages of messages, renders them, sends what the user types or
 * attaches, and handles menu commands such as block, report and delete. attachView must come
 * first, because it sets the lateinit view and registers this presenter with the send queue;
 * attachLifecycle then hooks the annotated methods, so ON_CREATE loads the first page and
 * ON_START/ON_STOP subscribe and unsubscribe the socket channel. Each outgoing message is built by
 * messageListController as a local copy plus a queued request. Queue results arrive in update(),
 * and socket messages arrive in onNewMessages. Every change reaches the screen through
 * showServerMessages, which renders the controller's merged list. Coroutines run on uiContext
 * under one job that detachView cancels, and blocking calls move to ioContext with withContext.
 */
package kz.albevo.message.conversation.presentation

import android.content.Context
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import java.io.File
import java.util.Observable
import java.util.Observer
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kz.albevo.authentication.domain.UserRepository
import kz.albevo.filedownloader.domain.FileDownloader
import kz.albevo.fileuploader.domain.FileMessageCopyUseCase
import kz.albevo.fileuploader.domain.FileMessageUploadUseCase
import kz.albevo.imagesourceselection.domain.model.ImageSource
import kz.albevo.location.domain.model.GeoPoint
import kz.albevo.message.common.domain.ConnectionStatusProvider
import kz.albevo.message.common.domain.MessageConfigProvider
import kz.albevo.message.common.domain.ShortcutBadgeCallback
import kz.albevo.message.conversation.attach.advert.domain.model.OwnAdvertData
import kz.albevo.message.conversation.attach.presentation.model.AttachConfigData
import kz.albevo.message.conversation.attach.report.data.ReportFileController
import kz.albevo.message.conversation.audiorecord.domain.configuration.AudioRecordConfiguration
import kz.albevo.message.conversation.audiorecord.domain.model.AudioFile
import kz.albevo.message.conversation.domain.ConversationCallback
import kz.albevo.message.conversation.domain.FileValidationUseCase
import kz.albevo.message.conversation.domain.model.MessageSource
import kz.albevo.message.conversation.domain.model.SendMessageCallbackData
import kz.albevo.message.conversation.imagefile.domain.ImageFileRepository
import kz.albevo.message.conversation.messages_list.domain.model.MessageComponentData
import kz.albevo.message.conversation.presentation.audio.SimpleMediaPlayerProvider
import kz.albevo.message.conversation.presentation.model.AttachAdvertState
import kz.albevo.message.conversation.presentation.model.AttachImageState
import kz.albevo.message.conversation.presentation.model.AttachLocationState
import kz.albevo.message.conversation.presentation.model.BlockButton
import kz.albevo.message.conversation.presentation.model.ConversationMemento
import kz.albevo.message.conversation.presentation.model.ConversationSource
import kz.albevo.message.conversation.presentation.model.MessageComponentPositionData
import kz.albevo.message.conversation.presentation.model.PhoneShowCallbackData
import kz.albevo.message.conversations.domain.GetOnlineStatusesFlowUseCase
import kz.albevo.message.data.BlockState
import kz.albevo.message.data.MessageEvent
import kz.albevo.message.data.MessagesCacheProvider
import kz.albevo.message.data.model.MessageQueueResultData
import kz.albevo.message.domain.ConversationRepository
import kz.albevo.message.domain.MessageQueueFacade
import kz.albevo.message.domain.model.ActiveConversation
import kz.albevo.message.domain.model.MessageDestination
import kz.albevo.message.domain.model.MessageReceiver
import kz.albevo.message.domain.model.message.Message
import kz.albevo.message.domain.model.message.MessageQueueRequestAnalyticsData
import kz.albevo.message.domain.model.message.MessageQueueRequestData
import kz.albevo.message.domain.model.message.MessageType
import kz.albevo.message.domain.model.response.MessagesResponse
import kz.albevo.message.navigation.domain.ConversationNavigationObservable
import kz.albevo.message.permissions.domain.PermissionRepository
import kz.albevo.messaging.domain.SubscriptionCallback
import kz.albevo.network.model.Auth
import kz.albevo.push.NotificationManager
import kz.albevo.reportsender.domain.ReportProvider
import kz.albevo.sdk.util.Logger
import kz.albevo.sdk.util.domain.global.application.ResourceManager
import kz.albevo.sdk.util.model.Response
import kz.albevo.websocket.data.DefaultSubscriptionCallback
import kz.albevo.websocket.domain.ConversationMessageHandler
import kz.albevo.websocket.domain.MessagingController
import kz.albevo.websocket.domain.model.MessageRead

private val TAG: String = Logger.makeLogTag("ConversationPresenter")



/**
 * Page size used when the latest messages are reloaded after a first message or an image upload.
 */
const val MESSAGES_LIMIT = 20

private const val NOT_LOAD_LIMIT = 0

/**
 * Ids at or below this count as absent. messageReceiver then falls back to the advert,
 * loadFirstPage skips the request, and an unparsable server message id maps to it.
 */
private const val NO_ID = 0L
/**
 * Value of localUserId until bindUserId finds a signed-in user.
 */
private const val NO_USER_ID = -1L
/**
 * Passed to onConversationNotFound when loading gets a not-found error; that method does not read
 * the code.
 */
private const val CONVERSATION_NO_ID = 0

private const val FILE_FORMAT_VIDEO = "video"

/**
 * Raw text sent with queued messages that have no typed text, such as a location.
 */
private const val EMPTY_STRING = ""

/**
 * onFileSelected rejects any file name containing this, so "report..txt" fails as well as "../x",
 * with the format error.
 */
private const val INVALID_FILE_NAME = ".."


private const val LOAD_LAST_MESSAGE_DELAY_MS = 200L

/**
 * Presenter of the chat screen: loads the conversation's messages, sends what the user writes or
 * attaches, and carries out the block, report and delete commands. The actions beside this file
 * (LoadConversationMessagesEvent, MarkAsReadAction, BlockUserResponse ...) do the single calls.
 */
internal class ConversationPresenter(
    private val params: ConversationSource,
    private val subscriptionCallback: SubscriptionCallback,
    private val messagingController: MessagingController,
    private val notificationManager: NotificationManager,
    private val resourceManager: ResourceManager,
    private val connectionStatusProvider: ConnectionStatusProvider,
    val conversationRepository: ConversationRepository,
    private val imageFileRepository: ImageFileRepository,
    private val permissionRepository: PermissionRepository,
    private val messageConfigProvider: MessageConfigProvider,
    private val audioRecordConfiguration: AudioRecordConfiguration,
    val auth: Auth,
    private val messagesCacheProvider: MessagesCacheProvider,
    private val userRepository: UserRepository,
    private val simpleMediaPlayerProvider: SimpleMediaPlayerProvider,
    private val fileDownloader: FileDownloader,
    private val shortcutBadgeCallback: ShortcutBadgeCallback,
    val conversationCallback: ConversationCallback,
    private val conversationNavigationObservable: ConversationNavigationObservable,
    private val messageReadEventFactory: MessageReadEventFactory,
    val messageQueueFacade: MessageQueueFacade,
    private val fileValidationUseCase: FileValidationUseCase,
    private val getOnlineStatusesFlowUseCase: GetOnlineStatusesFlowUseCase,
    val fileMessageUploadUseCase: FileMessageUploadUseCase,
    private val fileMessageCopyUseCase: FileMessageCopyUseCase,
    private val messageListController: ConversationMessageListController,
    val reportProvider: ReportProvider,
    private val reportFileController: ReportFileController,
    val uiContext: CoroutineContext = Dispatchers.Main,
    private val ioContext: CoroutineContext = Dispatchers.IO,
) : ConversationContract.Presenter, LifecycleObserver, CoroutineScope, ConversationMessageHandler, Observer {

    // Parent of every coroutine launched here. detachView cancels it, which stops pending loads
    // and their view updates; after that, launches in this scope start already cancelled, so the
    // presenter cannot be reused.
    private val job = Job()

    // Plain launch runs on uiContext. launch(ioContext) swaps only the dispatcher and stays a
    // child of job.
    override val coroutineContext: CoroutineContext by lazy { uiContext + job }

    // Set only by attachView. Any lifecycle event or callback that reaches the view before that
    // throws UninitializedPropertyAccessException.
    lateinit var view: ConversationContract.View
        private set

    // Kept so that ON_DESTROY can remove this observer from the same lifecycle.
    private var lifecycle: Lifecycle? = null

    /** The conversation as the server last sent it; null until the first page arrives. */
    var conversation = params.conversation
        // Replaced by each loaded page, each socket update, reloadLastMessages and setState.
        private set

    // Mutated in place: the first page decides whether the block view is offered, and blockUser
    // marks the user blocked. The object is passed to the list controller on every render and
    // saved in the memento.
    private var blockState = BlockState(false)
    // True only when the chat was opened from an advert without a conversation. It becomes false
    // once the first message creates one, or when the user closes the preview.
    private var isAdvertPreviewAvailable = params.advertData != null && params.conversation == null
    // Positions whose show analytics were already sent. It is insertion-ordered and saved in the
    // memento, so restores do not resend them.
    private val shownMessageComponents = LinkedHashSet<MessageComponentPositionData>()
    // File the camera writes into. It is consumed once by onImageCaptured and kept in the memento,
    // so it survives recreation while the camera is open.
    private var tempImagePath: String? = null
    // Own advert picked through the attach dialog. It rides along with the next text message, then
    // is cleared, and while set it counts as input content.
    private var attachingAdvert: OwnAdvertData? = null
    // Passed to the list controller so that own messages can be told apart. It stays NO_USER_ID
    // until bindUserId runs.
    private var localUserId: Long = NO_USER_ID
    // One flag guards both the first page and load-more, so neither can start while the other is
    // running.
    private var isLoading = false
    private var isNotPartOfConversation = false
    // Collector of online statuses. It is cancelled on ON_STOP and before a new one starts, so a
    // repeated ON_START never leaves two running.
    private var onlineStatusJob: Job? = null

    /**
     * While no conversation exists yet, messages go to the advert the chat was opened from;
     * afterwards to the conversation. Its JVM getter is renamed so that it does not clash with
     * getMessageReceiver(), which the audio delegate calls through ConversationParamsProvider.
     */
    @get:JvmName("currentMessageReceiver")
    val messageReceiver: MessageReceiver
        get() {
            // Example: opened with conversationId -1 and advertId 7 gives ToAdvert(7); once a page
            // brings conversation 42, the result becomes ToConversation(42).
            val conversationId = conversation?.id ?: params.conversationId
            val advertId = params.advertData?.advertId
            // Without an advert id, a missing conversation id still yields ToConversation with an
            // id of zero or below, which loadFirstPage treats as nothing to load.
            return if (conversationId <= NO_ID && advertId != null) {
                MessageReceiver(advertId, MessageDestination.ToAdvert)
            } else {
                MessageReceiver(conversationId, MessageDestination.ToConversation)
            }
        }

    // Used as the conversationId of queued requests, so it holds the advert id until a
    // conversation exists.
    val messageReceiverId: Long
        get() = messageReceiver.id

    /** The socket channel of this conversation, as the conversation list subscribes to it. */
    fun channel(): String = "$" + (conversation?.id ?: params.conversationId)

    override fun attachView(view: ConversationContract.View) {
        // Must be called before any other method, since most of them touch view.
        this.view = view
        // Registers for send results, which the queue delivers to update().
        messageQueueFacade.addObserver(this)
    }

    override fun detachView() {
        // Reverses attachView. The job is cancelled last, so no launched work can render into the
        // detached view.
        messageQueueFacade.removeObserver(this)
        conversationNavigationObservable.unsubscribe()
        job.cancel()
    }

    override fun attachLifecycle(lifecycle: Lifecycle) {
        this.lifecycle = lifecycle
        // Registration makes the @OnLifecycleEvent methods below run.
        lifecycle.addObserver(this)
    }

    /** The first page loads once the screen has built its views. */
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun onCreate() = loadFirstPage()

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onStart() {
        (subscriptionCallback as? DefaultSubscriptionCallback)?.conversationMessageHandler = this
        // Uses the loaded conversation id when there is one, otherwise the id from params; onStop
        // reports Stopped for the same id.
        conversationRepository.setActiveConversation(ActiveConversation.Started(conversation?.id ?: params.conversationId))
        // Subscribes on IO to the "$<id>" channel, for example "$42", which is the channel
        // onMessageRead filters on.
        launch(ioContext) { messagingController.subscribe(channel(), subscriptionCallback) }
        if (shouldShowOnlineStatus()) {
            onlineStatusJob?.cancel()
            onlineStatusJob = launch(ioContext) {
                // Empty status lists are dropped by the wrapper before OnlineStatusCollector sees
                // them.
                NonEmptyOnlineStatusFlow(getOnlineStatusesFlowUseCase.execute())
                    .collect(OnlineStatusCollector(this@ConversationPresenter))
            }
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onStop() {
        (subscriptionCallback as? DefaultSubscriptionCallback)?.conversationMessageHandler = null
        // Mirrors onStart: the handler is cleared, the conversation is marked stopped, the channel
        // is unsubscribed and the status collector is stopped.
        conversationRepository.setActiveConversation(ActiveConversation.Stopped(conversation?.id ?: params.conversationId))
        launch(ioContext) { messagingController.unsubscribe(channel(), subscriptionCallback) }
        onlineStatusJob?.cancel()
        onlineStatusJob = null
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        // Releases the lifecycle so this presenter is not kept by it after the screen is
        // destroyed.
        lifecycle?.removeObserver(this)
        lifecycle = null
    }

    // Snapshot for recreation. toSet copies the shown positions, so later additions do not change
    // a memento already handed out.
    override fun getState() = ConversationMemento(
        conversation = conversation,
        blockState = blockState,
        isAdvertPreviewAvailable = isAdvertPreviewAvailable,
        shownMessageComponents = shownMessageComponents.toSet(),
        tempImagePath = tempImagePath
    )

    override fun setState(state: ConversationMemento) {
        // Only restores fields; the view is updated later in onInstanceStateRestored.
        conversation = state.conversation
        blockState = state.blockState
        isAdvertPreviewAvailable = state.isAdvertPreviewAvailable
        shownMessageComponents.clear()
        shownMessageComponents.addAll(state.shownMessageComponents)
        tempImagePath = state.tempImagePath
    }

    override fun onInstanceStateRestored() {
        // Reapplies the restored block state and preview visibility to the new view.
        view.updateBlockState(blockState)
        if (!isAdvertPreviewAvailable) view.hideAdvertisementPreview()
    }

    /** Reads the signed-in user's id, which tells own messages from the other side's. */
    suspend fun bindUserId() {
        // Reads the cached user. With no user, the id stays NO_USER_ID.
        localUserId = userRepository.getCurrentUser(isCached = true)?.id ?: NO_USER_ID
    }

    private fun loadFirstPage() {
        // A second call while loading is ignored. A retry after failure works because isLoading is
        // reset before the result is handled.
        if (isLoading) return
        isLoading = true
        view.showProgressBar()
        launch {
            // The user id is bound before any page is rendered, so the first render already knows
            // own messages.
            withContext(ioContext) { BindUserIdAction(this@ConversationPresenter).invoke() }
            val event = withContext(ioContext) {
                // No usable receiver id means nothing to fetch. The null event leads to the
                // prepared empty conversation.
                if (messageReceiver.id <= NO_ID) null
                else LoadConversationMessagesEvent(this@ConversationPresenter, messageReceiver, null).invoke()
            }
            isLoading = false
            view.hideProgressBar()
            when {
                event == null -> showPreparedConversation()
                // A successful result is rendered as a first page. A failure goes through
                // onLoadFailed.
                event.isSuccess -> onMessagesLoaded(event.response, isFirstPage = true)
                else -> onLoadFailed(event.exception)
            }
        }
    }

    /** A chat opened from an advert before any message: an empty conversation with the preview. */
    private fun showPreparedConversation() {
        view.showEmptyConversation()
        // The advert preview is only shown when params carry advert data.
        params.advertData?.let {
            view.showAdvertisementPreview(
                kz.albevo.message.conversation.presentation.model.SendMessageDelegateData(
                    it.categoryId, it.advertPrice, it.advertTitle, it.firstImagePath
                )
            )
        }
        // With conversation still null: the text input is shown, image send is enabled if the
        // feature is visible (a null permission counts as allowed), and the FAQ is hidden.
        updateInput()
    }

    private fun onMessagesLoaded(response: MessagesResponse, isFirstPage: Boolean) {
        // The field is set before rendering, because showServerMessages reads its reply speed.
        conversation = response.conversation
        val conversation = response.conversation
        // The menu layout depends on whether the other side is a bot.
        view.updateMenu(conversation.other?.isBot == true)
        conversation.conversationStyle?.let(view::setConversationStyle)
        // The first page builds the list from scratch. The block view is offered only when
        // blocking is allowed and the first message came from the other side.
        val serverMessages = if (isFirstPage) {
            messageListController.getInitialServerMessageList(
                hasOnlyBotMessages = false,
                responseMessages = response.messages,
                conversationId = conversation.id,
                totalMessagesAmount = response.totalMessagesNumber
            ).also { blockState.setBlockViewAvailable(it.canBlock && it.isFirstMessageOther == true) }.messageList
        } else {
            // Later pages are merged into the list the controller already holds.
            messageListController.getUpdatedByLoadMoreServerMessageList(response.messages)
        }
        showServerMessages(serverMessages)
        updateInput()
        // Everything just rendered is marked read.
        markAsRead(response.messages)
    }

    // The single render path for every list change. It falls back to a default
    // ConversationReplySpeed while no conversation is known.
    private fun showServerMessages(serverMessages: List<kz.albevo.message.domain.model.message.ServerMessage>) {
        val messages = messageListController.updateMessageList(
            serverMessages, conversation?.conversationReplySpeed ?: kz.albevo.message.domain.model.ConversationReplySpeed(), localUserId, blockState
        )
        if (messages.isEmpty()) {
            view.showEmptyConversation()
        } else {
            view.showMessages(messages.toMutableList(), conversation != null)
            // After recreation the restored scroll position is kept instead of jumping to the
            // bottom.
            if (!view.hasRestoredScrollPosition()) view.scrollToLastPosition()
        }
    }

    private fun markAsRead(messages: List<kz.albevo.message.domain.model.message.ServerMessage>) {
        launch(ioContext) {
            MarkAsReadAction(messages, this@ConversationPresenter).invoke()
            // The badge count is reset to 0 only once a conversation is known.
            conversation?.let { shortcutBadgeCallback.onConversationUnreadCountUpdate(0) }
        }
    }

    private fun onLoadFailed(exception: Exception?) {
        // Checks run in order: not-found shows the not-part-of-conversation error, then the
        // offline message, and otherwise the exception itself. A null exception while online shows
        // nothing.
        if (exception is kz.albevo.network.exception.NotFoundException) {
            onConversationNotFound(CONVERSATION_NO_ID)
            return
        }
        if (!connectionStatusProvider.isInternetConnectionAvailable()) {
            view.showLoadError()
            return
        }
        exception?.let(view::showError)
    }

    private fun ConversationContract.View.showLoadError() {
        showEmptyConversation()
        showError(resourceManager.getString(kz.albevo.message.R.string.no_connection))
    }

    private fun updateInput() {
        // A null conversation or permission leaves features enabled; only an explicit false
        // disables image send.
        val permission = conversation?.conversationPermission
        val isBot = conversation?.other?.isBot == true
        // The text input is hidden only for bots, and only when the config asks for it.
        if (isBot && messageConfigProvider.shouldHideTextInputForBot()) view.hideTextInput() else view.showTextInput()
        if (messageConfigProvider.conversationSendImageFeatureVisible()) {
            if (permission?.sendPhoto == false) view.disableImageSend() else view.enableImageSend()
        } else {
            view.hideImageSendFeature()
        }
        val otherFaqLink = conversation?.other?.supportGuideLink
        // The FAQ button appears only when the other side has a non-empty guide link.
        if (otherFaqLink.isNullOrEmpty()) view.hideFaqView() else view.showFaqView()
    }

    override fun onMessageTextChanged(text: String) {
        // The own advert preview counts as content, so the send button stays while it is shown.
        val hasContent = text.isNotBlank() || attachingAdvert != null
        // Example: empty text, no advert and voice enabled gives send Gone and audio Visible;
        // typing or attaching an advert swaps them. When voice is disabled, send always shows.
        view.setButtonsVisibility(
            kz.albevo.message.conversation.presentation.model.InputButtonsVisibility(
                sendVisibility = if (hasContent || !messageConfigProvider.voiceMessageRecordingEnabled()) kz.albevo.message.common.domain.model.ViewVisibility.Visible else kz.albevo.message.common.domain.model.ViewVisibility.Gone,
                audioVisibility = if (hasContent || !messageConfigProvider.voiceMessageRecordingEnabled()) kz.albevo.message.common.domain.model.ViewVisibility.Gone else kz.albevo.message.common.domain.model.ViewVisibility.Visible
            )
        )
    }

    override fun onSendMessageClicked(message: String) {
        // Without an update from the controller, nothing is cleared or sent and the input keeps
        // its text.
        val update = messageListController.getSendMessageUpdate(message, attachingAdvert, messageReceiver) ?: return
        // The attached advert is consumed by this message, so it is cleared together with its
        // preview.
        attachingAdvert = null
        view.hideOwnAdvertPreview()
        view.clearInput()
        // The local id links this request to the queue result that update() receives later.
        enqueue(update.localServerMessage.localId, update.outgoingMessage, message)
        // The local copy shows at once, before the server confirms it.
        showServerMessages(update.updatedMessages)
        view.scrollToLastPosition()
        conversationCallback.onSendMessageClick(params.advertSource.orEmpty(), params.advertTypeInAdvertList.orEmpty())
    }

    private fun enqueue(localId: String, message: Message, rawText: String = EMPTY_STRING) {
        // createdAt uses the device's default time zone and a numeric offset such as +0500. The US
        // locale keeps the digits ASCII.
        messageQueueFacade.sendMessage(
            MessageQueueRequestData(
                localId = localId,
                conversationId = messageReceiverId,
                createdAt = java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", java.util.Locale.US).format(java.util.Date()),
                rawMessageText = rawText,
                message = message,
                analyticsData = getMessageRequestAnalyticsData()
            )
        )
    }

    /** Results of the background send queue: the local copy is replaced or marked failed. */
    override fun update(observable: Observable?, arg: Any?) {
        // Notifications that are not send results are ignored.
        val result = arg as? MessageQueueResultData ?: return
        // Results are handled inside launch, so the view is touched on uiContext.
        launch {
            val event = result.messageSendEventResult
            val messages = when {
                event == null -> return@launch
                event.isSuccess -> {
                    val response = event.response
                    // A first message sent to an advert creates a conversation on the server. If
                    // none is known yet, or the ids differ, the whole latest page is reloaded
                    // instead of patching the local copy.
                    if (conversation == null || conversation?.id != response.conversationId) {
                        reloadAfterFirstMessage()
                        return@launch
                    }
                    conversationCallback.onMessageSentSuccess(sendMessageCallbackData())
                    // The local copy is swapped for the server id; an id that cannot be parsed
                    // becomes NO_ID.
                    messageListController.getUpdatedByLocalServerMessageList(response.messageId.toLongOrNull() ?: NO_ID, result.localId)
                }
                else -> {
                    showSendError(Response.Error(event.exception))
                    // On failure the local copy stays and is marked failed, so the long-press
                    // retry can resend it.
                    messageListController.getUpdatedByErrorServerMessageList(result.localId)
                }
            }
            showServerMessages(messages)
        }
    }

    private fun reloadAfterFirstMessage() {
        // After the first message the chat no longer belongs to the advert preview, so the preview
        // is hidden for good.
        isAdvertPreviewAvailable = false
        view.hideAdvertisementPreview()
        launch {
            // Loaded as a first page, so conversation, block availability and the list are all set
            // up.
            val event = withContext(ioContext) { LoadLastMessagesEvent(this@ConversationPresenter, MESSAGES_LIMIT).invoke() }
            if (event.isSuccess) onMessagesLoaded(event.response, isFirstPage = true) else onLoadFailed(event.exception)
        }
    }

    private fun sendMessageCallbackData() = SendMessageCallbackData(
        threadId = conversation?.id?.toString(),
        advertSource = params.advertSource,
        userType = if (conversation?.other?.isBot == true) "bot" else "user",
        messageSource = params.messageSource,
        conversationAdvertData = params.advertData,
        type = params.advertTypeInAdvertList
    )

    override fun onNeedToLoadMoreMessages() {
        // Paging stops while a load runs, or once the controller reports everything loaded or no
        // need to load.
        if (isLoading || messageListController.isNoNeedToLoadMessages() || messageListController.isAllMessagesLoad()) return
        // The oldest shown message is the cursor; with none, there is nothing to page from.
        val topMessageId = messageListController.getTopMessageId() ?: return
        isLoading = true
        // Position 0 is the top of the list, where older messages appear.
        view.showLoader(0)
        launch {
            val event = withContext(ioContext) {
                LoadConversationMessagesEvent(this@ConversationPresenter, messageReceiver, topMessageId).invoke()
            }
            isLoading = false
            view.hideLoader(0)
            view.stopLoading()
            if (event.isSuccess) {
                // An empty page ends paging; onMessagesLoaded still runs so the screen is
                // refreshed.
                if (event.response.messages.isEmpty()) messageListController.setNoNeedToLoadMoreMessages()
                onMessagesLoaded(event.response, isFirstPage = false)
            } else {
                onLoadFailed(event.exception)
            }
        }
    }

    override fun onNewMessages(messagesResponse: MessagesResponse) {
        launch {
            // The socket payload carries the current conversation, which replaces the stored one
            // before rendering.
            conversation = messagesResponse.conversation
            showServerMessages(messageListController.getUpdatedBySocketServerMessageList(messagesResponse.messages))
            markAsRead(messagesResponse.messages)
        }
    }

    override fun onMessageRead(messageRead: MessageRead, channel: String) {
        // Events for other chats are ignored, for example "$7" while this chat is "$42".
        if (channel != channel()) return
        launch {
            // Re-renders from the controller's current list.
            showServerMessages(messageListController.getUpdatedServerMessageList())
        }
    }

    override fun onMessageComponentShown(messageComponentPositionData: MessageComponentPositionData) {
        // add returns false for a position seen before, so show analytics fire once per position.
        if (!shownMessageComponents.add(messageComponentPositionData)) return
        // The position is still recorded when the component has no show parameters.
        val showParams = messageComponentPositionData.messageComponentData.analytics?.show ?: return
        val message = messageListController.getServerMessage(messageComponentPositionData.messageComponentData.messageId)
        message?.messageAnalytics?.let { conversationCallback.onMessageShow(showParams, it) }
    }

    override fun onMessageComponentClicked(messageComponentData: MessageComponentData, position: Int) {
        val clickParams = messageComponentData.analytics?.click
        val messageAnalytics = messageListController.getServerMessage(messageComponentData.messageId)?.messageAnalytics
        // Click analytics need both the component's parameters and its message's analytics.
        if (clickParams != null && messageAnalytics != null) conversationCallback.onMessageClick(clickParams, messageAnalytics)
        // The action depends on the component kind; any other kind opens its link when it has one.
        when (messageComponentData) {
            is MessageComponentData.ActionButton -> launch {
                handleActionButtonClick(view.getActionButtonCallbacks(), messageComponentData)
            }
            is MessageComponentData.Image -> view.showImage(
                kz.albevo.imageviewer.presentation.model.Image(messageComponentData.fullImageUrl)
            )
            is MessageComponentData.Location -> view.openLocation(messageComponentData.geoPoint)
            is MessageComponentData.SavedSearchButton -> messageComponentData.searchQuery?.let { query ->
                launch { view.getSavedSearchCallbacks().transitionSavedSearch(query) }
            }
            is MessageComponentData.SavedSearchToggle -> messageComponentData.queryId?.let { id ->
                launch { view.getSavedSearchCallbacks().toggleSavedSearch(id, position, messageComponentData) }
            }
            is MessageComponentData.SavedSearchExtendButton -> messageComponentData.queryId?.let { id ->
                launch { view.getSavedSearchCallbacks().extendSavedSearch(id, position, messageComponentData) }
            }
            is MessageComponentData.Advert -> view.showAdvertisement(
                kz.albevo.message.conversation.presentation.model.AdvertParameters(messageComponentData.advertId, null)
            )
            else -> messageComponentData.link?.let(view::openUrl)
        }
    }

    /** The call handler passed to the action button callback: it opens the call dialog. */
    fun onMessageComponentClickedFunction(): (List<String>, Long, String) -> Unit = OnCallClickedHandler(this)

    override fun onRatingClicked(ratingUrl: String, context: Context) {
        conversationCallback.onRatingClicked(ratingUrl, context)
    }

    override fun onFaqClicked() {
        val link = conversation?.other?.supportGuideLink ?: return
        view.openFaqScreen(link)
    }

    override fun onCallClicked(phones: List<String>, advertId: Long?, location: String?) {
        // phoneViewsAdvertId is the advert the phones belong to, and advertId the advert the chat
        // was opened from; either may be null.
        conversationCallback.onCallClick(
            PhoneShowCallbackData(
                threadId = conversation?.id?.toString(),
                advertSource = params.advertSource,
                advertTypeInAdvertList = params.advertTypeInAdvertList,
                phoneViewsAdvertId = advertId,
                advertId = params.advertData?.advertId,
                advertData = params.advertData,
                location = location
            )
        )
        // The dialog gets the loaded conversation id when there is one, otherwise the id from
        // params.
        view.showCallDialog(phones, (conversation?.id ?: params.conversationId).toString(), advertId)
    }

    override fun onRepeatLoadingClicked() {
        loadFirstPage()
    }

    override fun onConversationNotFound(errorCode: Int) {
        // The error code is not read; every caller gets the same error screen.
        isNotPartOfConversation = true
        view.showUserIsNotPartOfConversationError()
    }

    override fun onUserAcknowledgedThatNotPartOfConversation() {
        view.hideUserIsNotPartOfConversationError()
        // Acknowledging the error closes the screen.
        view.closeConversation()
    }

    override fun hideAdvertPreview() {
        isAdvertPreviewAvailable = false
        view.hideAdvertisementPreview()
    }

    override fun onAdvertPreviewCloseClicked() = hideAdvertPreview()

    override fun onActivityFinish() {
        // The badge and the active-conversation marker are released when the activity finishes.
        shortcutBadgeCallback.onConversationExit()
        conversationRepository.unsetActiveConversation()
    }

    override fun onMessageComponentLongClick(messageLocalId: String, messageType: MessageType, isPending: Boolean, hasError: Boolean) {
        // Only own messages still in the queue have actions: delete, and retry after an error.
        if (!isPending && !hasError) return
        // The dialog offers retry only when hasError is true.
        view.showLocalMessageActionsDialog(messageLocalId, messageType, hasError)
    }

    override fun onLocalMessageActionDialogItemSelected(messageActionsDialogResult: MessageActionsDialogResult) {
        launch {
            when (messageActionsDialogResult) {
                is MessageActionsDialogResult.Delete -> {
                    // Deletion runs on IO first; the list is re-rendered without the message
                    // afterwards.
                    withContext(ioContext) { DeleteLocalMessageAction(messageActionsDialogResult, this@ConversationPresenter, messageActionsDialogResult.messageId).invoke() }
                    showServerMessages(messageListController.getUpdatedByRemoveServerMessageList(messageActionsDialogResult.messageId))
                }
                is MessageActionsDialogResult.Retry -> {
                    // The message is queued again, then its local copy is re-rendered.
                    withContext(ioContext) { ResendLocalMessageAction(messageActionsDialogResult, this@ConversationPresenter, messageActionsDialogResult.messageId).invoke() }
                    showServerMessages(messageListController.getUpdatedByResendServerMessageList(messageActionsDialogResult.messageId, false))
                }
            }
        }
    }

    override fun onDeleteConversationClicked() = view.showDeleteConversationConfirmation()

    override fun onDeleteConversationCancelled() = view.hideDeleteConversationConfirmation()

    override fun onDeleteConversationConfirmed() {
        view.hideDeleteConversationConfirmation()
        // Without a conversation, the confirmation just closes and nothing is deleted.
        val conversationId = conversation?.id ?: return
        launch {
            val result = withContext(ioContext) { DeleteConversationResponse(this@ConversationPresenter, conversationId).invoke() }
            if (result is Response.Success) {
                // Cached messages are keyed by the id as a string; they are cleared only on
                // success.
                messageListController.clearServerMessagesCache(conversationId.toString())
                view.closeConversation()
            } else {
                // Any result other than Success is shown as an error.
                view.showError((result as Response.Error).error)
            }
        }
    }

    override fun onBlockUserClicked(blockButton: BlockButton) {
        // Stored so analytics can report which button started the block once it succeeds.
        pendingBlockButton = blockButton
        view.showBlockUserConfirmation()
    }

    // Default when no block button has been clicked yet.
    private var pendingBlockButton: BlockButton = BlockButton.OptionMenu

    override fun onBlockUserCancelled() = view.hideBlockUserConfirmation()

    override fun onBlockUserConfirmed() {
        view.hideBlockUserConfirmation()
        blockUser()
    }

    // A retry repeats the request without asking for confirmation again.
    override fun onBlockUserRetryClicked() = blockUser()

    private fun blockUser() {
        // Blocking needs a loaded conversation; without one, nothing happens.
        val conversationId = conversation?.id ?: return
        launch {
            val result = withContext(ioContext) { BlockUserResponse(this@ConversationPresenter, conversationId).invoke() }
            if (result is Response.Success) {
                // Local state changes only after the server confirms, then the view and the
                // unknown-sender dialog follow.
                blockState.setStatus(BlockState.Status.USER_BLOCKED.toInt())
                view.updateBlockState(blockState)
                view.toggleUnknownSenderDialogView(false)
                conversationCallback.onBlockUserSuccess(pendingBlockButton.value)
            } else {
                view.showBlockUserFailedMessage()
            }
        }
    }

    override fun onReportUserClicked() = view.showReportUserConfirmation()

    override fun onReportUserCancelled() = view.hideReportUserConfirmation()

    override fun onReportUserConfirmed() {
        view.hideReportUserConfirmation()
        // Reporting needs the other side's user id; success shows nothing.
        val userId = conversation?.other?.userId ?: return
        launch {
            val result = withContext(ioContext) { reportUserBlockResponse(userId) }
            if (result is Response.Error) view.showError(result.error)
        }
    }

    override fun onSendMessageButtonClicked() {
        view.toggleUnknownSenderDialogView(false)
        view.showTextInput()
    }

    override fun onImageCaptured() {
        // The path is cleared before uploading, so a second capture callback cannot upload the
        // same file again.
        val path = tempImagePath ?: return
        tempImagePath = null
        onImageSelected(path)
    }

    override fun onImageSelectClicked() = view.showImageSourceSelection()

    override fun onImageSourceSelected(imageSource: kz.albevo.imagesourceselection.domain.model.ImageSource) {
        view.hideImageSourceSelection()
        when (imageSource) {
            // Camera asks for camera permission; every other source goes to the gallery.
            kz.albevo.imagesourceselection.domain.model.ImageSource.Camera -> view.askCameraPermissions()
            else -> view.askGalleryPermission()
        }
    }

    override fun onCameraPermissionsGranted(isGranted: Boolean) {
        if (!isGranted) return
        val response = imageFileRepository.getTempImageFile()
        // If the temp file cannot be created, the error is shown when there is one, and the camera
        // is not opened.
        val file = response.result ?: run { response.exception?.let(view::showError); return }
        // Stored before the camera starts, so onImageCaptured can find the file even after
        // recreation.
        tempImagePath = file.absolutePath
        view.takePicture(file)
    }

    override fun onGalleryPermissionGranted(isGranted: Boolean) {
        if (isGranted) view.checkGallery()
    }

    override fun onImageSelected(path: String) {
        view.startImageUploadProgress()
        launch {
            val event = withContext(ioContext) { sendImageUpload(path) }
            view.stopImageUploadProgress()
            if (event.isSuccess) {
                conversationCallback.onImageSendSuccess(sendMessageCallbackData())
                // An image that creates the conversation takes the first-message path. Otherwise
                // the latest page is merged like a socket update.
                if (conversation == null) reloadAfterFirstMessage() else reloadLastMessages()
            } else {
                event.exception?.let(view::showError)
            }
        }
    }

    private fun reloadLastMessages() {
        // A failed reload changes nothing and shows nothing.
        launch {
            val event = withContext(ioContext) { LoadLastMessagesEvent(this@ConversationPresenter, MESSAGES_LIMIT).invoke() }
            if (event.isSuccess) {
                conversation = event.response.conversation
                showServerMessages(messageListController.getUpdatedBySocketServerMessageList(event.response.messages))
            }
        }
    }

    override fun onImageUploadCancelClicked() {
        // The progress hides at once, without waiting for the cancel to finish.
        launch(ioContext) { CancelImageUploadAction(this@ConversationPresenter).invoke() }
        view.stopImageUploadProgress()
    }

    override fun onImageSendDisabledMessageShown() = Unit

    override fun onImageSendDisabledMessageHidden() = view.hideImageSendDisabledMessage()

    override fun onKeyboardVisibilityChanged(isVisible: Boolean) {
        // Opening the keyboard scrolls to the bottom unless a scroll position was restored.
        if (isVisible && !view.hasRestoredScrollPosition()) view.scrollToLastPosition()
    }

    override fun shouldShowOnlineStatus(): Boolean = messageConfigProvider.shouldShowOnlineStatus()

    override fun getMessageRequestAnalyticsData() = MessageQueueRequestAnalyticsData(
        isAdvertAttached = attachingAdvert != null,
        isOwnAdvert = attachingAdvert != null,
        isAdvertPreviewAvailable = isAdvertPreviewAvailable,
        advertSource = params.advertSource,
        messageSource = params.messageSource,
        conversationAdvertData = params.advertData,
        advertTypeInAdvertList = params.advertTypeInAdvertList,
        type = conversation?.type
    )

    // The getter of messageReceiver is renamed, so this is the only JVM getMessageReceiver on this
    // class.
    override fun getMessageReceiver(): MessageReceiver = messageReceiver

    override fun onFileSelected(size: Long, mimeType: String, path: String, fileName: String) {
        // Checked in this order: a wrong type is reported before a size the server would refuse.
        if (!fileValidationUseCase.isValidFormat(mimeType) || fileName.contains(INVALID_FILE_NAME)) {
            // A name with ".." is rejected as a bad format, whatever its mime type.
            view.showError(kz.albevo.message.R.string.error_not_valid_file_message_format)
            return
        }
        if (!fileValidationUseCase.isValidSize(size)) {
            view.showError(kz.albevo.message.R.string.error_not_valid_file_message_size)
            return
        }
        // Copying runs on IO. The presenter is the callback that receives
        // onFileCopiedToInternalMemory or onFileCopyFailed.
        launch(ioContext) { fileMessageCopyUseCase.execute(fileName, path, mimeType, this@ConversationPresenter) }
    }

    override fun onFileCopiedToInternalMemory(fileName: String, path: String, mimeType: String) {
        launch {
            // The local copy is built on uiContext; the upload request reuses its local id and
            // createdAt.
            val update = messageListController.getSendFileUpdate(mimeType, path, fileName, messageReceiver)
            withContext(ioContext) {
                fileMessageUploadUseCase.uploadFile(
                    MessageQueueRequestData(
                        localId = update.localServerMessage.localId,
                        conversationId = messageReceiverId,
                        createdAt = update.localServerMessage.createdAt.orEmpty(),
                        message = update.outgoingMessage,
                        analyticsData = getMessageRequestAnalyticsData()
                    )
                )
            }
            // The local copy is rendered only after uploadFile returns.
            showServerMessages(update.updatedMessages)
            view.scrollToLastPosition()
        }
    }

    override fun onFileCopyFailed() {
        // Switches to uiContext before touching the view.
        launch { view.showError(kz.albevo.message.R.string.fragment_dialog_conversation_file_attach_error) }
    }

    override fun onFileUploadFailed(exception: Exception) {
        view.showError(exception)
    }

    override fun onLocalAudioSendSuccess(conversationId: Long, audioFile: AudioFile) {
        // The audio is already sent by the time this runs, so only its local copy is added and
        // shown.
        showServerMessages(messageListController.getSendAudioUpdate(audioFile).updatedMessages)
        view.scrollToLastPosition()
        conversationCallback.onAudioSendSuccess(sendMessageCallbackData(), params.advertTypeInAdvertList.orEmpty())
    }

    override fun onAttachClicked() {
        val permission = conversation?.conversationPermission
        // The config flag wins over permissions for images. Files and reports need an explicit
        // true permission, while a null photo permission counts as allowed.
        view.showAttachDialog(
            AttachConfigData(
                attachImageState = when {
                    !messageConfigProvider.conversationSendImageFeatureVisible() -> AttachImageState.Gone
                    permission?.sendPhoto == false -> AttachImageState.DisabledWithoutPermission
                    else -> AttachImageState.Enabled
                },
                attachLocationState = if (messageConfigProvider.attachLocationEnabled()) AttachLocationState.Enabled else AttachLocationState.Gone,
                attachAdvertState = if (messageConfigProvider.attachAdvertEnabled()) AttachAdvertState.Enabled else AttachAdvertState.Gone,
                isAttachFileVisible = permission?.sendDocument == true,
                isAttachReportVisible = messageConfigProvider.attachReportEnabled() && permission?.sendReport == true
            )
        )
    }

    override fun onAttachImageClick() {
        view.hideAttachDialog()
        onImageSelectClicked()
    }

    override fun onAttachLocationClick() {
        view.hideAttachDialog()
        view.openAttachLocation()
    }

    override fun onAttachAdvertClick() {
        view.hideAttachDialog()
        view.openOwnAdvertList()
    }

    override fun onAttachFileClick() {
        view.hideAttachDialog()
        view.openFileStorage()
    }

    /** Sends the app's own log report as a file message, for support to read. */
    override fun onAttachReportClick() {
        view.hideAttachDialog()
        launch {
            // A null report file shows the send error and stops.
            val file = withContext(ioContext) { reportFileController.getReportFile(ReportBytesAction(this@ConversationPresenter).invoke()) }
                ?: return@launch view.showError(kz.albevo.message.R.string.fragment_dialog_conversation_app_report_send_error)
            // The report joins the same path as a picked file, with REPORT_MIME_TYPE and without
            // onFileSelected's checks.
            onFileCopiedToInternalMemory(file.name, file.absolutePath, REPORT_MIME_TYPE)
        }
    }

    override fun onOwnAdvertPreviewClose(inputText: String) {
        // The text is rechecked, so the send and audio buttons match the input without the advert.
        attachingAdvert = null
        view.hideOwnAdvertPreview()
        onMessageTextChanged(inputText)
    }

    override fun onLocationAttach(geoPoint: GeoPoint) {
        val update = messageListController.getSendLocationUpdate(geoPoint, messageReceiver)
        // Locations have no typed text, so the raw text is EMPTY_STRING.
        enqueue(update.localServerMessage.localId, update.outgoingMessage)
        showServerMessages(update.updatedMessages)
        view.scrollToLastPosition()
        conversationCallback.onLocationSendSuccess(sendMessageCallbackData())
    }

    override fun onAdvertAttach(advert: OwnAdvertData, inputText: String) {
        // Nothing is sent yet; the advert goes out with the next text message.
        attachingAdvert = advert
        view.showOwnAdvertPreview(advert)
        onMessageTextChanged(inputText)
    }

    override fun onUpdateUserCache() {
        // Refreshes localUserId on IO, for example after the cached user changes.
        launch(ioContext) { bindUserId() }
    }
}

/**
 * Mime type given to the log report file.
 */
private const val REPORT_MIME_TYPE = "text/plain"
