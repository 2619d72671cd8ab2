/*
 * Shows a paged list of conversations and keeps it current. Loads run through
 * ConversationsListDataHelper on the IO context, and the helper reports back through
 * onConversationsLoaded and onUnreadConversationsCountUpdated. Results are mapped to binding data
 * and shown on the view in the UI context. Lifecycle events register the helper as the main
 * channel message handler, collect online statuses between start and stop, and undo the
 * registration and subscriptions on destroy. The `conversations` list is state shared by loads,
 * status updates and read events, and each one replaces the list as a whole.
 */
package kz.albevo.message.conversations.presentation

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.filter
import kz.albevo.authentication.domain.UserRepository
import kz.albevo.message.common.domain.MessageConfigProvider
import kz.albevo.message.conversation.domain.model.MessageSource
import kz.albevo.message.conversations.domain.ClearOnlineStatusesFlowUseCase
import kz.albevo.message.conversations.domain.EmptyException
import kz.albevo.message.conversations.domain.GetOnlineStatusesFlowUseCase
import kz.albevo.message.conversations.domain.SubscribeToChannelsUseCase
import kz.albevo.message.conversations.domain.UnsubscribeFromChannelsUseCase
import kz.albevo.message.conversations.presentation.callback.ConversationsListCallback
import kz.albevo.message.conversations.presentation.model.ConversationBindingDataMapper
import kz.albevo.message.conversations.presentation.model.UserConversationViewData
import kz.albevo.message.conversations.presentation.model.UserConversationsStartData
import kz.albevo.message.domain.merge.MergeMessagesPresenter
import kz.albevo.message.domain.merge.MergeMessagesUseCase
import kz.albevo.message.domain.model.Conversation
import kz.albevo.message.domain.model.response.ConversationsResponse
import kz.albevo.message.domain.model.response.MessagesResponse
import kz.albevo.message.extension.isLoggedIn
import kz.albevo.messaging.domain.model.OnlineStatus
import kz.albevo.network.model.Auth
import kz.albevo.sdk.util.extension.collections.withReplacedFirst
import kz.albevo.sdk.util.model.Response
import kz.albevo.sdk.util.model.errorOrNull
import kz.albevo.sdk.util.model.orNull
import kz.albevo.websocket.data.DefaultSubscriptionCallback
import kz.albevo.websocket.domain.ConversationMessageHandler
import kz.albevo.websocket.domain.MessagingController
import kz.albevo.websocket.domain.model.MessageRead

/**
 * Also acts as the MergeMessagesPresenter and as the ConversationMessageHandler set on
 * defaultSubscriptionCallback, so merge completion and read events come back here.
 */
internal class ConversationsListPresenter(
    private val userRepository: UserRepository,
    private val auth: Auth,
    private val conversationsListCallback: ConversationsListCallback,
    private val mergeMessagesUseCase: MergeMessagesUseCase,
    private val conversationBindingDataMapper: ConversationBindingDataMapper,
    private val subscribeToChannelsUseCase: SubscribeToChannelsUseCase,
    private val unsubscribeFromChannelsUseCase: UnsubscribeFromChannelsUseCase,
    private val getOnlineStatusesFlowUseCase: GetOnlineStatusesFlowUseCase,
    private val clearOnlineStatusesFlowUseCase: ClearOnlineStatusesFlowUseCase,
    private val messagingController: MessagingController,
    private val defaultSubscriptionCallback: DefaultSubscriptionCallback,
    messageConfigProvider: MessageConfigProvider,
    private val uiContext: CoroutineContext = Dispatchers.Main,
    private val ioContext: CoroutineContext = Dispatchers.IO,
) : ConversationsListContract.Presenter, LifecycleObserver, CoroutineScope, MergeMessagesPresenter,
    ConversationMessageHandler {

    /**
     * Parent of every coroutine launched here. The context is built lazily from uiContext, so a
     * plain launch runs on the UI context and launch(ioContext) still stays under this job.
     */
    private val job = Job()
    override val coroutineContext: CoroutineContext by lazy {
        uiContext + job
    }

    private var view: ConversationsListContract.View? = null
    private var collectOnlineStatusesJob: Job? = null
    /**
     * The helper receives the two result callbacks as function references, this presenter as its
     * coroutine scope, and the IO context.
     */
    private val conversationsListDataHelper =
        ConversationsListDataHelper(::onConversationsLoaded, ::onUnreadConversationsCountUpdated, this, ioContext)
    /**
     * These configuration flags are read once, at construction.
     */
    private val isNeedToCheckAuth: Boolean = messageConfigProvider.checkAuthOnConversationOpen()
    private val shouldUpdateChatsOnResume: Boolean = messageConfigProvider.shouldUpdateChatsOnResume()
    private val shouldSkipSetupPasswordScreen: Boolean = messageConfigProvider.shouldSkipSetupPasswordScreen()

    /**
     * The setter stores a new list with null elements removed, so code that reads the list can
     * treat every element as a Conversation.
     */
    private var conversations: List<Conversation> = emptyList()
        set(value) {
            field = value.filterNotNull()
        }
    private var isFirstStart = true
    private var lifecycle: Lifecycle? = null
    /**
     * Total count reported by the last load. Paging stops once the loaded list is at least this
     * long.
     */
    private var total = 0L
    private var isConversationsLoading = false

    override fun attachView(view: ConversationsListContract.View) {
        this.view = view
    }

    override fun attachLifecycle(lifecycle: Lifecycle) {
        this.lifecycle = lifecycle
        this.lifecycle?.addObserver(this)
    }

    /**
     * After the first start, a restore from saved state does nothing. Otherwise it loads now,
     * unless loading is set to happen on resume, and then opens any conversation in the start
     * data.
     */
    override fun onFirstStart(userConversationsStartData: UserConversationsStartData?, hasSavedState: Boolean) {
        if (hasSavedState && !isFirstStart) {
            return
        }
        isFirstStart = false
        if (!shouldUpdateChatsOnResume) {
            requestConversations()
        }
        userConversationsStartData?.let(::openConversation)
        conversationsListCallback.onFirstStart()
    }

    override fun onActiveFragmentResumed() {
        if (shouldUpdateChatsOnResume) {
            requestConversations()
        }
    }

    /**
     * Pages only when no load is running, a view is attached and more items exist. For example,
     * with total 25 and 20 loaded it requests 10 more, and with total 20 it returns.
     */
    override fun onNeedToLoadMore() {
        if (isConversationsLoading) {
            return
        }
        view ?: return
        if (total <= conversations.size) {
            return
        }

        view?.showLoader(1)
        // Only onConversationsLoaded clears this flag, which keeps a second page request from
        // starting before the first one finishes.
        isConversationsLoading = true

        launch(ioContext) {
            conversationsListDataHelper.loadMoreConversations(limit = 10)
        }
    }

    override fun onHiddenChanged(isHidden: Boolean) {
        if (isHidden) {
            return
        }
        if (!shouldUpdateChatsOnResume) {
            requestConversations()
        }
        conversationsListCallback.onHiddenChanged()
    }

    override fun onConversationClicked(conversationId: Long) {
        // Clicks on an id that is not in the current list are ignored.
        val conversation = conversations.firstOrNull { it.id == conversationId } ?: return
        conversationsListCallback.onConversationClicked(conversationType = conversation.type)
        val isLoggedIn = auth.isLoggedIn()
        // When the configuration requires it, a logged-out user is sent to login instead of the
        // conversation.
        if (isNeedToCheckAuth && !isLoggedIn) {
            view?.navigateToLogin(shouldSkipSetupPasswordScreen = shouldSkipSetupPasswordScreen)
            conversationsListCallback.onAuthOpen()
        } else {
            view?.showConversationDetails(conversation, MessageSource.FromCabinet)
        }
    }

    override fun onConversationDetailsClosed() {
        conversationsListCallback.onConversationDetailsClosed()

        if (!shouldUpdateChatsOnResume) {
            requestConversations()
        }
    }

    override fun onRepeatLoadingClicked() {
        // Clears the list before reloading, so onNeedToLoadMore compares total against an empty
        // list until the result arrives.
        conversations = emptyList()
        requestConversations()
    }

    override fun handleConversationsResult(throwable: Throwable?, threadId: Long?, messageSource: MessageSource) {
        if (throwable != null) {
            view?.showError(throwable)
            return
        }

        when {
            // A null or zero thread id leaves the screen unchanged.
            threadId != null && threadId != 0L ->
                view?.openConversation(UserConversationViewData(conversationId = threadId, messageSource = messageSource))
            else -> Unit
        }
    }

    override fun onMessagesMerged() {
        // Blocks the calling thread until the cached current user has been fetched on the IO
        // context, then reloads from scratch on the UI context.
        runBlocking(uiContext) {
            withContext(ioContext) {
                userRepository.getCurrentUser(isCached = true)
            }
            onRepeatLoadingClicked()
        }
    }

    override fun onNewMessages(messagesResponse: MessagesResponse) {}

    override fun onMessageRead(messageRead: MessageRead, channel: String) {
        // The channel is matched against the "$" + id form produced by getChannel.
        setConversationRead(channel)
    }

    override fun onConversationsListShown(isThreadListLoadedEvent: Boolean) {
        if (!isThreadListLoadedEvent) {
            return
        }

        conversationsListCallback.onConversationsListShown(conversationsListTypes = getConversationsListTypes())
    }

    /**
     * Handles every load result on the UI context. When the user is logged in, the message merge
     * runs in a separate IO coroutine and does not block the rest of this handling.
     */
    private fun onConversationsLoaded(response: Response<ConversationsResponse, Exception>) {
        launch {
            when {
                auth.isLoggedIn() ->
                    launch(ioContext) { mergeMessagesUseCase.execute(this@ConversationsListPresenter) }
                else -> Unit
            }

            // An EmptyException result only hides the loader. It leaves total and the loading flag
            // as they were.
            if (response.errorOrNull is EmptyException) {
                view?.hideLoader(3)
                return@launch
            }

            // A missing result sets total to 0, which keeps onNeedToLoadMore from paging.
            total = response.orNull?.total ?: 0L
            isConversationsLoading = false

            // Without a view the result is dropped, after the loading flag has been cleared.
            view ?: return@launch

            view?.hideLoader(3)
            // On success the whole list is replaced, shown as a loaded-list event, and the
            // channels are resubscribed for the new ids.
            response.orNull?.conversations?.let {
                conversations = it
                showMappedConversations(isThreadListLoadedEvent = true)
                subscribeToChannels()
            }
            response.errorOrNull?.let { view?.showError(it) }
        }
    }

    /**
     * Replaces the list with the one the helper supplies, redraws it without the loaded-list flag
     * and resubscribes.
     */
    private fun onUnreadConversationsCountUpdated(conversations: List<Conversation>) {
        this.conversations = conversations
        showMappedConversations()
        subscribeToChannels()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun onCreate() {
        // From creation onward the helper receives main channel messages from the messaging
        // controller.
        messagingController.addMainChannelMessageHandler(conversationsListDataHelper)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onStart() {
        // Online statuses are collected only while the screen is started.
        subscribeToOnlineStatusesFlow()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onStop() {
        unsubscribeFromOnlineStatusesFlow()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        // Undoes onCreate's registration and the channel subscriptions, and drops the lifecycle
        // and view references so they are not kept after destroy.
        messagingController.removeMainChannelMessageHandler(conversationsListDataHelper)
        unsubscribeFromChannels()
        lifecycle?.removeObserver(this)
        lifecycle = null
        view = null
    }

    private fun requestConversations() {
        // The flag is set before the coroutine starts, so a scroll that arrives during the load
        // cannot start paging.
        isConversationsLoading = true
        view?.showLoader(0)
        launch(ioContext) {
            conversationsListDataHelper.loadConversations()
        }
    }

    private fun showMappedConversations(isThreadListLoadedEvent: Boolean = false) {
        // Mapping runs on the IO context and only the view call switches to the UI context. The
        // list is read when the coroutine runs, not when it is launched.
        launch(ioContext) {
            val conversationsViewItems = conversations.map(conversationBindingDataMapper::toBindingData)
            withContext(uiContext) {
                view?.showConversations(conversations = conversationsViewItems, isThreadListLoadedEvent = isThreadListLoadedEvent)
            }
        }
    }

    private fun subscribeToChannels() {
        launch(ioContext) {
            // Subscribes the current ids and then installs this presenter as the handler, so read
            // events start reaching onMessageRead.
            val channels = conversations.map { it.getChannel() }
            subscribeToChannelsUseCase.execute(channels = channels, subscriptionCallback = defaultSubscriptionCallback)
            defaultSubscriptionCallback.conversationMessageHandler = this@ConversationsListPresenter
        }
    }

    private fun unsubscribeFromChannels() {
        launch(ioContext) {
            val channels = conversations.map { it.getChannel() }
            unsubscribeFromChannelsUseCase.execute(channels = channels, subscriptionCallback = defaultSubscriptionCallback)
            // Clearing the handler stops read events from reaching this presenter.
            defaultSubscriptionCallback.conversationMessageHandler = null
        }
    }

    private fun subscribeToOnlineStatusesFlow() {
        // Cancels any earlier collector, so at most one collector runs after each start.
        collectOnlineStatusesJob?.cancel()
        collectOnlineStatusesJob = launch(ioContext) {
            getOnlineStatusesFlowUseCase.execute()
                .filter { it.isNotEmpty() }
                .collectLatest { statuses ->
                    val updatedConversations = getConversationsWithUpdatedStatuses(statuses)
                    conversations = updatedConversations

                    val conversationsViewItems = updatedConversations.map(conversationBindingDataMapper::toBindingData)
                    withContext(uiContext) {
                        view?.showConversations(conversationsViewItems)
                    }
                }
        }
    }

    /**
     * Works on a copy of the list. For each status it rebuilds the first conversation whose
     * channel matches, with the new online flag. Statuses for unknown channels are ignored. For
     * example, ("$7", true) with id 7 at index 2 replaces index 2.
     */
    private fun getConversationsWithUpdatedStatuses(statuses: List<OnlineStatus>): List<Conversation> {
        val updatedConversations = conversations.toMutableList()

        // The destructuring takes the channel and the online flag in component order from
        // OnlineStatus.
        statuses.forEach { (channel, isOnline) ->
            updatedConversations
                .firstOrNull { it.getChannel() == channel }
                ?.let { updatedConversations.indexOf(it) to it }
                ?.also { (index, conversation) ->
                    val updatedConversation = Conversation.Builder(conversation)
                        .setIsOnline(isOnline)
                        .build()

                    updatedConversations[index] = updatedConversation
                }
        }

        return updatedConversations
    }

    private fun unsubscribeFromOnlineStatusesFlow() {
        // Stops collecting and then runs the clear use case for the statuses flow.
        collectOnlineStatusesJob?.cancel()
        clearOnlineStatusesFlowUseCase.execute()
    }

    // Channel name of a conversation: "$" followed by its id
    private fun Conversation.getChannel() = "$" + id

    private fun openConversation(userConversationsStartData: UserConversationsStartData) {
        val conversationId = userConversationsStartData.conversationId
        val bot = userConversationsStartData.bot
        val messageSource = userConversationsStartData.messageSource

        // A nonzero conversation id takes precedence. Otherwise the bot value "support" opens the
        // care service, and any other input opens nothing.
        if (conversationId != null && conversationId != 0L) {
            view?.openConversation(UserConversationViewData(conversationId = conversationId, messageSource = messageSource))
        } else if (bot == "support") {
            view?.openCareService(messageSource = messageSource)
        }
    }

    /**
     * Conversations without a type are left out of the reported types.
     */
    private fun getConversationsListTypes() = conversations.mapNotNull { it.type }

    /**
     * Conversations whose channel is unknown are ignored. A match is rebuilt with its first-unread
     * marker set to -1L and put back in place of the first entry with the same id.
     */
    private fun setConversationRead(channel: String) {
        val conversation = conversations.find { it.getChannel() == channel } ?: return
        val updatedConversation = Conversation.Builder(conversation)
            .setFirstUnreadOtherMessageId(-1L)
            .build()
        val updatedConversations = conversations.withReplacedFirst(updatedConversation) {
            it.id == updatedConversation.id
        }
        conversations = updatedConversations

        // The mapping runs on the calling thread. Only the view update is launched on the UI
        // context.
        val conversationsViewItems = conversations.map(conversationBindingDataMapper::toBindingData)

        launch {
            view?.showConversations(conversationsViewItems)
        }
    }
}
