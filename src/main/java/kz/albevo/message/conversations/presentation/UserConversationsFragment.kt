/*
 * Shows the signed-in user's list of conversations and serves as the View half of
 * ConversationsListContract. onViewCreated binds the views, builds the scroll listener, adapter
 * and RecyclerView, and only then attaches the presenter and calls onFirstStart. From there the
 * presenter drives the screen through the overridden View methods: lists, errors, loader
 * visibility and navigation. Results come back two ways: request codes 0 (conversation details)
 * and 1 (login) arrive in onActivityResult, while the care-service screen reports through
 * conversationsActivityLauncher. Lifecycle events (hidden state, active-fragment resume, view
 * creation and destruction) are forwarded to the presenter or to
 * conversationListLifecycleCallbacks.
 */
package kz.albevo.message.conversations.presentation

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.snackbar.Snackbar
import kz.albevo.authentication.presentation.AuthRouter
import kz.albevo.message.R
import kz.albevo.message.common.data.AppUtils
import kz.albevo.message.common.presentation.EndlessScrollListener
import kz.albevo.message.common.presentation.callback.ActiveFragmentListener
import kz.albevo.message.common.presentation.callback.TabReselectListener
import kz.albevo.message.conversation.domain.model.MessageSource
import kz.albevo.message.conversation.presentation.ConversationRouter
import kz.albevo.message.conversation.presentation.LoadCareServiceRouter
import kz.albevo.message.conversations.presentation.adapter.ConversationsAdapter
import kz.albevo.message.conversations.presentation.adapter.ConversationsDecoration
import kz.albevo.message.conversations.presentation.callback.ConversationListLifecycleCallbacks
import kz.albevo.message.conversations.presentation.model.ConversationBindingData
import kz.albevo.message.conversations.presentation.model.UserConversationViewData
import kz.albevo.message.conversations.presentation.model.UserConversationsStartData
import kz.albevo.message.data.TorvilioSdkCodesHandler
import kz.albevo.message.domain.model.Conversation
import kz.albevo.network.exception.NoConnectionException
import kz.albevo.sdk.imageload.ImageLoadManager
import kz.albevo.sdk.util.Logger
import kz.albevo.sdk.util.extension.registerStartActivityForResult
import kz.albevo.sdk.util.extension.view.hide
import kz.albevo.sdk.util.extension.view.show
import org.koin.android.ext.android.getKoinScope
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

/**
 * Tag passed to Logger.e by handleException and onNoConnection.
 */
private val TAG = "UserConversationsFragment"

class UserConversationsFragment :
    Fragment(),
    EndlessScrollListener.Listener,
    ConversationsListContract.View,
    TabReselectListener,
    ActiveFragmentListener {

    private val conversationListPresenter: ConversationsListContract.Presenter by inject()
    private val conversationRouter: ConversationRouter by inject()
    private val loadCareServiceRouter: LoadCareServiceRouter by inject()
    /**
     * Koin inject is lazy, so childFragmentManager is read only on first use in onViewCreated,
     * when the fragment is already attached.
     */
    private val conversationListLifecycleCallbacks: ConversationListLifecycleCallbacks by inject {
        parametersOf(this.childFragmentManager)
    }

    /**
     * These are assigned in onViewCreated. Reading one earlier throws
     * UninitializedPropertyAccessException, which is why onTabReselected checks recyclerView
     * before using it.
     */
    private lateinit var conversationsAdapter: ConversationsAdapter
    private lateinit var noConversationView: View
    private lateinit var noConnectionView: View
    private lateinit var repeatButton: Button
    private lateinit var recyclerView: RecyclerView
    private lateinit var topLoader: View
    private lateinit var bottomLoader: View

    /**
     * Created in initScrollListener and added to the RecyclerView in initRecyclerView.
     * onDestroyView clears its listener.
     */
    private var scrollListener: EndlessScrollListener<EndlessScrollListener.Listener>? = null

    /**
     * Registered in the property initializer, so it exists before the fragment reaches STARTED.
     * The callback does not check the result code.
     */
    private val conversationsActivityLauncher =
        registerStartActivityForResult { activityResult ->
            val messageSource =
                arguments?.getSerializable("message_source")
                    // Without a MessageSource in the arguments the result is dropped and the
                    // presenter is not called.
                    as? MessageSource ?: return@registerStartActivityForResult
            val error = activityResult
                .data
                ?.extras
                ?.getSerializable("key_care_service_exception") as? Throwable
            // Bundle.getLong returns 0 for a missing key, so sellerId is null only when the result
            // has no data or extras; otherwise it is the stored id or 0.
            val sellerId = activityResult
                .data
                ?.extras
                ?.getLong("key_care_service_id")
            conversationListPresenter.handleConversationsResult(
                exception = error,
                sellerId = sellerId,
                source = messageSource
            )
        }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_user_conversations, container, false)
    }

    /**
     * The order matters. The scroll listener and adapter must exist before initRecyclerView
     * attaches them, and the views must be bound before setupPresenter lets the presenter call
     * showConversations or showLoader.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupToolbar(view)
        bindViews(view)
        initScrollListener()
        initRecyclerAdapter()
        initRecyclerView(view)
        setupPresenter(savedInstanceState)
        conversationListLifecycleCallbacks.onViewCreated()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Detaching this fragment from the scroll listener and the adapter from the RecyclerView
        // drops the view-side references to this fragment's callbacks when the view goes away.
        scrollListener?.setListener(null)
        conversationListLifecycleCallbacks.onDestroyView()
        recyclerView.adapter = null
    }

    override fun onHiddenChanged(hidden: Boolean) {
        // Called when a fragment transaction hides or shows this fragment, so the presenter can
        // react to visibility.
        conversationListPresenter.onHiddenChanged(hidden)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed returns from either screen are ignored.
        if (resultCode != Activity.RESULT_OK) {
            return
        }

        // Code 0 is used by showConversationDetails and openConversation; code 1 is used by
        // navigateToLogin.
        when (requestCode) {
            // returned from conversation details
            0 -> conversationListPresenter.onConversationDetailsClosed()
            // returned from login
            1 -> {
                // After a successful login the empty state is shown until the presenter delivers a
                // list.
                noConversationView.show()
                recyclerView.hide()
            }
        }
    }

    override fun onNeedToLoadMore() {
        conversationListPresenter.onNeedToLoadMore()
    }

    override fun onTabReselected() {
        if (::recyclerView.isInitialized) {
            recyclerView.scrollToPosition(0)
        }
    }

    override fun onActiveFragmentResumed() {
        conversationListPresenter.onActiveFragmentResumed()
    }

    /**
     * The list is always submitted, but the presenter hears onConversationsListShown only when the
     * fragment is at least RESUMED. A list that arrives while paused is shown without that notice.
     */
    override fun showConversations(conversations: List<ConversationBindingData>, isThreadListLoadedEvent: Boolean) {
        noConnectionView.hide()
        submitConversationsList(conversations)
        if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
            conversationListPresenter.onConversationsListShown(isThreadListLoadedEvent)
        }
    }

    override fun showError(throwable: Throwable) {
        handleException(throwable)
    }

    override fun showLoader(position: Int) {
        getLoaderByPosition(position) { it.show() }
    }

    override fun hideLoader(position: Int) {
        getLoaderByPosition(position) { it.hide() }
    }

    // 0 - top loader, 1 - bottom loader, 3 - both
    private fun getLoaderByPosition(position: Int, action: (View) -> Unit) {
        val loaders = when (position) {
            0 -> listOf(topLoader)
            1 -> listOf(bottomLoader)
            3 -> listOf(topLoader, bottomLoader)
            else -> listOf()
        }

        loaders.forEach { action(it) }
    }

    override fun showConversationDetails(conversation: Conversation, messageSource: MessageSource) {
        // advert_source may be absent; null is passed on to the router unchanged.
        val advertSource = arguments?.getString("advert_source")
        startActivityForResult(
            conversationRouter.createIntent(
                requireContext(),
                conversation,
                messageSource,
                advertSource
            ),
            0
        )
    }

    override fun openConversation(userConversationData: UserConversationViewData) {
        val advertSource = arguments?.getString("advert_source")
        startActivityForResult(
            conversationRouter.createIntent(
                requireContext(),
                userConversationData.conversationId,
                userConversationData.messageSource,
                advertSource
            ),
            0
        )
    }

    /**
     * Uses the launcher instead of a request code, so the result is handled by the callback in
     * conversationsActivityLauncher.
     */
    override fun openCareService(messageSource: MessageSource) {
        conversationsActivityLauncher
            .launch(loadCareServiceRouter.createIntent(requireContext(), messageSource))
    }

    override fun navigateToLogin(shouldSkipSetupPasswordScreen: Boolean) {
        // AuthRouter is resolved from the fragment's Koin scope at call time instead of being held
        // in an injected field.
        val authRouter = getKoinScope().get<AuthRouter>()
        val intent = authRouter.createIntent(
            requireContext(),
            shouldSkipSetupPasswordScreen = shouldSkipSetupPasswordScreen
        )
        startActivityForResult(intent, 1)
    }

    private fun setupToolbar(view: View) {
        view.findViewById<Toolbar>(R.id.layout_toolbar).setTitle(R.string.fragment_user_conversations_title)
    }

    private fun bindViews(view: View) {
        noConversationView = view.findViewById(R.id.fragment_user_conversations_empty)
        noConnectionView = view.findViewById(R.id.fragment_user_conversation_error_view)
        repeatButton = view.findViewById(R.id.no_connection_error_view_repeat_button)
        topLoader = view.findViewById(R.id.layout_progress_bar_top)
        bottomLoader = view.findViewById(R.id.layout_progress_bar_bottom)

        // The retry button asks the presenter to reload. onNoConnection shows the view that
        // contains it.
        repeatButton.setOnClickListener {
            conversationListPresenter.onRepeatLoadingClicked()
        }
    }

    private fun initScrollListener() {
        scrollListener =
            EndlessScrollListener<EndlessScrollListener.Listener>(
                EndlessScrollListener.LoadOnScrollDirection.BOTTOM,
                5
            ).also {
                // Makes this fragment the receiver of onNeedToLoadMore, which forwards to the
                // presenter.
                it.setListener(this)
            }
    }

    private fun initRecyclerAdapter() {
        conversationsAdapter = ConversationsAdapter(
            ImageLoadManager.with(this),
            { conversationViewData ->
                conversationListPresenter.onConversationClicked(conversationViewData.id)
            }
        )
    }

    private fun initRecyclerView(view: View) {
        recyclerView = view.findViewById(R.id.fragment_user_conversations_recycler)

        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        // Disables the RecyclerView's item animations, including change animations on list
        // updates.
        recyclerView.itemAnimator = null
        // Lets the shared pool hold up to 15 recycled views of view type 0.
        recyclerView.recycledViewPool.setMaxRecycledViews(0, 15)
        recyclerView.adapter = conversationsAdapter

        // scrollListener is null only if initScrollListener has not run.
        scrollListener?.let { recyclerView.addOnScrollListener(it) }

        recyclerView.addItemDecoration(ConversationsDecoration(requireContext()))
    }

    private fun setupPresenter(savedState: Bundle?) {
        // The view and lifecycle are attached before onFirstStart so the presenter can call back
        // into the view during it.
        conversationListPresenter.attachView(this)
        conversationListPresenter.attachLifecycle(lifecycle)
        // savedState != null tells the presenter whether the fragment is being recreated from
        // saved state.
        conversationListPresenter.onFirstStart(getConversationsStartData(), savedState != null)
    }

    private fun getConversationsStartData(): UserConversationsStartData? {
        // Bundle.getLong yields 0 when the key is missing, so conversationId is null only when
        // there are no arguments at all.
        val conversationId = arguments?.getLong("conversation_id")
        val botKey = arguments?.getString("bot_key")
        // Start data requires a MessageSource; without it the presenter receives null.
        val messageSource = (arguments?.getSerializable("message_source")
            as? MessageSource) ?: return null
        return UserConversationsStartData(conversationId, botKey, messageSource)
    }

    private fun submitConversationsList(conversationsList: List<ConversationBindingData>) {
        // An empty list switches to the empty view and returns before submitList, so the adapter
        // keeps its previous items.
        if (conversationsList.isEmpty()) {
            noConversationView.show()
            recyclerView.hide()
            return
        }

        // keep the list pinned to the top when it is already scrolled to the top
        with(recyclerView.layoutManager as LinearLayoutManager) {
            // A value below 1 means the first item is visible, or -1 when nothing is laid out. The
            // scroll is posted 50 ms later so it runs after the submitList call below.
            if (findFirstVisibleItemPosition() < 1) {
                Handler(Looper.getMainLooper()).postDelayed({ recyclerView.scrollToPosition(0) }, 50)
            }
        }

        conversationsAdapter.submitList(conversationsList)
        noConversationView.hide()
        recyclerView.show()
    }

    private fun isInetConnected(): Boolean {
        return AppUtils.isNetworkConnected(requireContext())
    }

    private fun handleException(throwable: Throwable) {
        Logger.e(TAG, "exception in conversation", throwable)
        // Every error is logged. Connection errors go to onNoConnection, and anything else shows a
        // short generic toast.
        when (throwable) {
            is NoConnectionException -> onNoConnection(throwable)
            else -> Toast.makeText(
                requireContext(),
                R.string.server_response_error,
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    private fun onNoConnection(error: NoConnectionException) {
        // If the device reports a network, the failure is with the message server, so the
        // full-screen error with its repeat button replaces the list. Without a network, a
        // snackbar shows the message for the error code and offers a retry.
        if (isInetConnected()) {
            Logger.e(TAG, "Error connecting to Torvilio message server", error)
            noConnectionView.show()
            recyclerView.hide()
            noConversationView.hide()
        } else {
            showSnackbar(getString(TorvilioSdkCodesHandler.getErrorCodeMessage(error.code))) {
                conversationListPresenter.onRepeatLoadingClicked()
            }
        }
    }

    private fun showSnackbar(errorMessage: String, onClickListener: View.OnClickListener?) {
        // Errors can arrive after the view is destroyed; requireView would throw then, so the
        // snackbar is skipped.
        if (view == null || !isAdded) return
        val snackbar = Snackbar.make(requireView(), errorMessage, Snackbar.LENGTH_LONG)
        // The retry action is added only when a click listener is given.
        if (onClickListener != null) {
            snackbar.setAction(
                getString(R.string.retry),
                onClickListener
            )
        }
        snackbar.show()
    }
}
