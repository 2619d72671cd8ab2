/*
 * Drives the redesigned comment screen. onShow inflates the comment layout from its ViewStub,
 * registers for keyboard visibility changes and reports the screen as opened. After a short delay
 * it fills in the title, back button, text field and send button. Pressing send while the keyboard
 * is up first hides the keyboard, and the submit is deferred until the visibility callback reports
 * it hidden. Both back and submit pass through onBeforeExit, which hides the screen's views and
 * reports the comment as closed before the machine moves.
 */
package kz.albevo.nps.presentation.state.allstates

import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import kz.albevo.nps.R
import kz.albevo.nps.domain.viewstate.State
import kz.albevo.nps.domain.viewstate.ViewStateMachine
import kz.albevo.nps.presentation.NpsContract
import kz.albevo.nps.presentation.NpsView
import kz.albevo.nps.presentation.common.getNpsContainer
import kz.albevo.nps.presentation.state.allstates.base.NpsState
import kz.albevo.sdk.util.extension.view.getParentScrollView
import kz.albevo.sdk.util.extension.view.gone
import kz.albevo.sdk.util.extension.view.hide
import kz.albevo.sdk.util.extension.view.hideChildren
import kz.albevo.sdk.util.extension.view.hideKeyboard
import kz.albevo.sdk.util.extension.view.scrollToBottom
import kz.albevo.sdk.util.extension.view.show
import kz.albevo.sdk.util.kotlin.KeyboardVisibilityChangeListener

internal class CommentRedesignedState(
    viewStateMachine: ViewStateMachine,
    val npsView: View,
    val commentPlaceholder: String,
    private val npsActionListener: NpsContract.NpsActionListener,
) : NpsState(viewStateMachine, State.CommentRedesigned), KeyboardVisibilityChangeListener {

    /**
     * Holds the ViewStub until the first onShow swaps in the inflated layout, so later onShow
     * calls skip inflation.
     */
    private var commentView: View? = npsView.findViewById(R.id.layout_nps_view_comment_redesigned_stub)

    private var isKeyboardVisible = false
    /**
     * Set only when send is tapped with the keyboard visible; it is cleared before the deferred
     * submit so that submit runs once.
     */
    private var shouldSendCommentAfterKeyboardIsHidden: Boolean = false

    private val dialogContainer: ViewGroup? by lazy {
        npsView.getNpsContainer()
    }
    private val dialogTitleTextView: TextView? by lazy {
        dialogContainer?.findViewById(R.id.dialog_bottom_nps_title_text_view)
    }
    private val backButton: ImageView? by lazy {
        dialogContainer?.findViewById(R.id.dialog_bottom_nps_back_button)
    }
    private val closeButton: ImageView? by lazy {
        dialogContainer?.findViewById(R.id.dialog_bottom_nps_close)
    }
    /**
     * These lookups search commentView. They must first run after onShow has inflated the stub,
     * because the lazy delegate keeps its first result.
     */
    private val commentEditText: EditText? by lazy {
        commentView?.findViewById(R.id.layout_nps_comment_edit_text)
    }
    private val sendCommentButton: Button? by lazy {
        commentView?.findViewById(R.id.layout_nps_comment_send_button)
    }

    override fun onShow() {
        if (commentView is ViewStub) {
            commentView = (commentView as ViewStub?)?.inflate()
        }

        // Nothing is shown when npsView is not an NpsView, since the keyboard listener cannot be
        // registered.
        commentView?.also { view ->
            val npsViewImpl = npsView as? NpsView ?: return
            npsViewImpl.setOnKeyboardVisibilityChangeListener(this)
            npsActionListener.onScreenOpened("comment_screen")
            view.show()
            // Children stay hidden and the close button is hidden until setUpPageContent reveals
            // them after the delay.
            view.hideChildren()
            closeButton?.hide()

            // The content is set up 300 ms later, and only if the view is still attached to a
            // window.
            view.postDelayed({
                if (view.isAttachedToWindow) {
                    setUpPageContent()
                }
            }, 300L)
        }
    }

    override fun onKeyboardVisibilityChanged(isVisible: Boolean) {
        this.isKeyboardVisible = isVisible
        if (isVisible) {
            // Keeps the send button in view above the keyboard.
            scrollToBottom()
        } else if (shouldSendCommentAfterKeyboardIsHidden) {
            shouldSendCommentAfterKeyboardIsHidden = false
            handleCommentSubmitted()
        }
    }

    private fun setUpPageContent() {
        setUpDialogTitle()
        setUpBackButton()
        setUpCommentEditText()
        setUpSendCommentButton()
        closeButton?.show()
    }

    private fun setUpCommentEditText() {
        commentEditText?.show()
        commentEditText?.hint = commentPlaceholder
    }

    private fun setUpBackButton() {
        backButton?.show()
        backButton?.setOnClickListener {
            onBeforeExit()
            goPrevious()
        }
    }

    private fun setUpDialogTitle() {
        dialogTitleTextView?.show()
        dialogTitleTextView?.text = npsView.resources.getString(R.string.nps_comment)
    }

    private fun setUpSendCommentButton() {
        sendCommentButton?.show()
        // Example: with the keyboard up, a tap sets the flag and hides the keyboard. The later
        // onKeyboardVisibilityChanged(false) then clears the flag and submits.
        sendCommentButton?.setOnClickListener {
            if (isKeyboardVisible) {
                shouldSendCommentAfterKeyboardIsHidden = true
                commentView?.hideKeyboard()
            } else {
                handleCommentSubmitted()
            }
        }
    }

    private fun scrollToBottom() {
        sendCommentButton?.getParentScrollView()?.scrollToBottom()
    }

    /**
     * The text is read after goNext and onBeforeExit run; orEmpty passes an empty string when the
     * field or its text is null.
     */
    private fun handleCommentSubmitted() {
        onBeforeExit()
        goNext()
        npsActionListener.onCommentSendClicked(commentEditText?.text?.toString().orEmpty())
    }

    /**
     * Shared by back and submit, so onCommentClosed fires on either exit.
     */
    private fun onBeforeExit() {
        commentView?.hideKeyboard()
        commentView?.gone()
        dialogTitleTextView?.gone()
        backButton?.gone()
        npsActionListener.onCommentClosed()
    }
}
