/*
 * Pairs the conversation list view with its presenter. The view attaches itself and its lifecycle,
 * then forwards screen events to the Presenter: first start, resume, paging, clicks, retry and the
 * care service result. The Presenter answers through View calls that show the list, loaders and
 * errors or open other screens.
 */
package kz.albevo.message.conversations.presentation

import androidx.lifecycle.Lifecycle
import kz.albevo.message.conversation.domain.model.MessageSource
import kz.albevo.message.conversations.presentation.model.ConversationBindingData
import kz.albevo.message.conversations.presentation.model.UserConversationViewData
import kz.albevo.message.conversations.presentation.model.UserConversationsStartData
import kz.albevo.message.domain.model.Conversation

/**
 * The conversation list screen: UserConversationsFragment is the view, ConversationsListPresenter
 * the presenter.
 */
interface ConversationsListContract {

    interface View {

        /**
         * The flag defaults to false and is the same one Presenter.onConversationsListShown takes.
         */
        fun showConversations(conversations: List<ConversationBindingData>, isThreadListLoadedEvent: Boolean = false)

        fun showError(throwable: Throwable)

        /**
         * 0 - top loader, 1 - bottom loader, 3 - both.
         */
        fun showLoader(position: Int)

        /**
         * Takes the same position codes as showLoader.
         */
        fun hideLoader(position: Int)

        fun showConversationDetails(conversation: Conversation, messageSource: MessageSource)

        fun openConversation(userConversationData: UserConversationViewData)

        fun openCareService(messageSource: MessageSource)

        fun navigateToLogin(shouldSkipSetupPasswordScreen: Boolean)
    }

    interface Presenter {

        fun attachView(view: View)

        fun attachLifecycle(lifecycle: Lifecycle)

        fun onFirstStart(userConversationsStartData: UserConversationsStartData?, hasSavedState: Boolean)

        fun onActiveFragmentResumed()

        fun onNeedToLoadMore()

        /**
         * isHidden is the new hidden state of the screen.
         */
        fun onHiddenChanged(isHidden: Boolean)

        fun onConversationClicked(conversationId: Long)

        fun onConversationDetailsClosed()

        fun onRepeatLoadingClicked()

        /**
         * Result of the care service screen: the error it ended with, or the id of the support
         * thread to open.
         */
        fun handleConversationsResult(exception: Throwable?, sellerId: Long?, source: MessageSource)

        fun onConversationsListShown(isThreadListLoadedEvent: Boolean)
    }
}
