/*
 * Hosts the messages tab's child frame and decides which fragment fills it. On view creation it
 * puts in the router's default conversations fragment if the frame is empty. It then listens to
 * the activity-shared view model: a same-tab click is passed to the shown child, and a navigation
 * event swaps in a fragment built from the event's bot and message source. Hidden-state changes of
 * this tab are also forwarded to the child.
 */
package kz.dalbebex.main.presentation.flow.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import kz.albevo.message.common.presentation.callback.TabReselectListener
import kz.albevo.message.conversations.presentation.UserConversationsRouter
import kz.dalbebex.R
import kz.dalbebex.main.presentation.MainActivitySharedViewModel
import kz.dalbebex.main.presentation.MessagesNavEvent
import kz.dalbebex.ui.fragment.BaseDalbebexFragment
import kz.dalbebex.utils.EventObserver

import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

/**
 * Flow для вкладки "Сообщения"
 */
class MessagesFlowFragment : BaseDalbebexFragment() {

    /**
     * Scoped to the activity, so events the activity posts arrive here.
     */
    private val mainActivitySharedViewModel: MainActivitySharedViewModel by sharedViewModel()

    private val userConversationsRouter: UserConversationsRouter by inject()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_messages_flow, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Fills the frame with the conversations fragment only when it is empty, so after
        // recreation the fragment that was shown there is kept.
        if (findCurrentFragment() == null) {
            initRootFragment()
        }
        // Both observers use viewLifecycleOwner, so they are bound to this view's lifecycle, not
        // the fragment's.
        mainActivitySharedViewModel.sameTabClickLiveData.observe(viewLifecycleOwner, EventObserver(::handleSameTabSelection))
        mainActivitySharedViewModel.messagesNavEvent.observe(viewLifecycleOwner, EventObserver(::handleNavEvent))
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)

        val fragment = findCurrentFragment()
        // Passes the tab's hidden state on to the shown child; nothing happens while the frame is
        // empty.
        fragment?.onHiddenChanged(hidden)
    }

    private fun initRootFragment() {
        childFragmentManager.beginTransaction()
            .replace(R.id.fragment_messages_flow_content_frame, userConversationsRouter.createFragment())
            .commit()
    }

    private fun handleSameTabSelection(unit: Unit) {
        val fragment = findCurrentFragment()
        (fragment as? TabReselectListener)?.onTabReselected()
    }

    private fun findCurrentFragment(): Fragment? {
        return childFragmentManager.findFragmentById(R.id.fragment_messages_flow_content_frame)
    }

    private fun handleNavEvent(event: MessagesNavEvent) {
        // Each event builds a new fragment and replaces whatever the frame currently shows.
        replaceFragment(userConversationsRouter.createFragment(event.bot, event.messageSource))
    }

    private fun replaceFragment(fragment: Fragment) {
        // The transaction is not added to the back stack, so Back does not return to the replaced
        // child.
        childFragmentManager.beginTransaction()
            .replace(R.id.fragment_messages_flow_content_frame, fragment)
            .commit()
    }
}
