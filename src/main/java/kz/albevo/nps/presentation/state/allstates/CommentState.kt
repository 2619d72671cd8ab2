/*
 * Drives the optional comment step of the NPS flow: shows a comment layout, reads the typed text
 * and hands it to the action listener before moving the state machine forward or back. onShow
 * inflates the layout on first use, fills the title and note, and registers this state for button
 * clicks and keyboard visibility changes. A click only records the chosen action; it runs at once,
 * or after the keyboard finishes hiding. handleAction is the single place where the recorded
 * action runs, and it always resets the action so it runs at most once.
 */
package kz.albevo.nps.presentation.state.allstates

import android.graphics.Typeface
import android.view.View
import android.view.ViewStub
import android.widget.EditText
import android.widget.TextView

import kz.albevo.nps.R
import kz.albevo.nps.domain.viewstate.State
import kz.albevo.nps.domain.viewstate.ViewStateMachine
import kz.albevo.nps.presentation.NpsContract
import kz.albevo.nps.presentation.NpsView
import kz.albevo.nps.presentation.localization.SimpleLocaleHelper
import kz.albevo.nps.presentation.model.NpsViewData
import kz.albevo.nps.presentation.state.allstates.base.NpsState
import kz.albevo.sdk.util.extension.view.gone
import kz.albevo.sdk.util.extension.view.hideKeyboard
import kz.albevo.sdk.util.extension.view.show
import kz.albevo.sdk.util.kotlin.KeyboardVisibilityChangeListener

/**
 * This is a state of NPS workflow state machine that represents a screen where a user can optionally leave a note/comment to his decision.
 */
internal class CommentState(
    viewStateMachine: ViewStateMachine,
    private val npsViewData: NpsViewData,
    private val npsView: View,
    private val npsActionListener: NpsContract.NpsActionListener,
    private val simpleLocaleHelper: SimpleLocaleHelper
) : NpsState(viewStateMachine, State.Comment),
    KeyboardVisibilityChangeListener, View.OnClickListener {

    /**
     * Holds the ViewStub until onShow inflates it, then the inflated layout; may be null if the id
     * is absent.
     */
    private var commentView = npsView.findViewById<View?>(R.id.layout_nps_view_comment_stub)
    /**
     * Resolved on first read, which comes from getCommentText after onShow; whatever it finds,
     * null included, is kept for the life of this state.
     */
    private val commentEditText by lazy {
        commentView?.findViewById<EditText>(R.id.layout_advert_details_nps_comment_edit_text)
    }
    /**
     * Click that is waiting to run; it stays pending while the keyboard closes and is cleared by
     * handleAction.
     */
    private var clickAction: ClickAction = ClickAction.None
    private var isKeyboardVisible = false

    /**
     * A hide event that follows a click runs the pending action; other events find None and do
     * nothing.
     */
    override fun onKeyboardVisibilityChanged(isVisible: Boolean) {
        isKeyboardVisible = isVisible
        handleAction()
    }

    override fun onShow() {
        // Replacing the field with the inflated view lets a later onShow reuse the layout instead
        // of inflating the stub a second time.
        if (commentView is ViewStub) commentView = (commentView as ViewStub).inflate()

        // Without a comment layout the state shows nothing and wires no listeners.
        commentView?.show() ?: return

        val buttonSend: View? = commentView?.findViewById(R.id.layout_advert_details_nps_comment_button_send)
        val buttonChangeDecision: View? = commentView?.findViewById(R.id.layout_advert_details_nps_comment_button_change_decision)
        val titleView: TextView? = commentView?.findViewById(R.id.layout_advert_details_nps_comment_title)
        val noteView: TextView? = commentView?.findViewById(R.id.layout_advert_details_nps_comment_note)

        titleView?.text = simpleLocaleHelper.getLocalized(npsViewData.commentTitle)
        noteView?.text = simpleLocaleHelper.getLocalized(npsViewData.commentNote)

        buttonSend?.setOnClickListener(this)
        buttonChangeDecision?.setOnClickListener(this)
        (npsView as NpsView).setOnKeyboardVisibilityChangeListener(this)

        titleView?.setTypeface(null, Typeface.BOLD)
    }

    /**
     * Unknown ids leave clickAction as it was.
     */
    override fun onClick(view: View) {
        when (view.id) {
            R.id.layout_advert_details_nps_comment_button_send -> clickAction = ClickAction.Send
            R.id.layout_advert_details_nps_comment_button_change_decision -> clickAction = ClickAction.Back
        }

        // Hiding the keyboard defers the action to onKeyboardVisibilityChanged, so the screen
        // changes only after the keyboard is gone.
        if (isKeyboardVisible) {
            view.hideKeyboard()
        } else {
            handleAction()
        }
    }

    private fun handleAction() {
        when (clickAction) {
            ClickAction.Send -> {
                showNextScreen()
                onCommentSendClicked()
            }
            ClickAction.Back -> {
                showPreviousScreen()
            }
            else -> Unit
        }
        // The reset keeps later keyboard events from repeating a send or back step.
        clickAction = ClickAction.None
    }

    private fun showNextScreen() {
        commentView?.gone()
        goNext()
    }

    /**
     * The listener hears of the rating change before the layout hides and the machine steps back.
     */
    private fun showPreviousScreen() {
        npsActionListener.onChangeRatingClicked()
        commentView?.gone()
        goPrevious()
    }

    private fun onCommentSendClicked() {
        npsActionListener.onCommentSendClicked(getCommentText())
    }

    /**
     * Falls back to NO_TEXT when the edit text or its content is missing.
     */
    private fun getCommentText(): String = commentEditText?.text?.toString() ?: NO_TEXT
}

/**
 * Sent as the comment when no text can be read.
 */
private const val NO_TEXT = ""
