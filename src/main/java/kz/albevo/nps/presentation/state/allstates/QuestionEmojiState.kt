/*
 * Runs the rating step of the NPS flow: five emoji buttons, one comment field and a send button in
 * one inflated layout. onShow inflates the layout for this state, tags each button with its rating
 * and reports the grade screen as opened. Picking a rating highlights that button, shows its hint,
 * sets the comment hint for that rating, reveals the comment field and send button, and reports
 * the comment screen as opened. Send passes the comment to the listener and moves to the next
 * state. When the keyboard is open, sending waits until it closes.
 */
package kz.albevo.nps.presentation.state.allstates

import android.animation.LayoutTransition
import android.graphics.Typeface
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.EditText
import android.widget.TextView

import kz.albevo.nps.R
import kz.albevo.nps.domain.viewstate.State
import kz.albevo.nps.domain.viewstate.ViewStateMachine
import kz.albevo.nps.presentation.NpsContract
import kz.albevo.nps.presentation.NpsView
import kz.albevo.nps.presentation.localization.SimpleLocaleHelper
import kz.albevo.nps.presentation.model.NpsRate
import kz.albevo.nps.presentation.model.NpsViewData
import kz.albevo.nps.presentation.state.allstates.base.NpsState
import kz.albevo.sdk.util.extension.view.gone
import kz.albevo.sdk.util.extension.view.getParentScrollView
import kz.albevo.sdk.util.extension.view.show
import kz.albevo.sdk.util.extension.view.hideKeyboard
import kz.albevo.sdk.util.extension.view.scrollToBottom
import kz.albevo.sdk.util.kotlin.KeyboardVisibilityChangeListener

/**
 * Represents a state of NPS workflow state machine that encapsulates a screen to choose a certain rating from a list from 1-5.
 * Every rating is represented by a follow up clarification msg.
 * Clarification msg only gets shown after a certain rate button was clicked in order to clarify the decision.
 */
internal class QuestionEmojiState(
    viewStateMachine: ViewStateMachine,
    private val npsView: View,
    private val npsViewData: NpsViewData,
    private val npsActionListener: NpsContract.NpsActionListener,
    private val simpleLocaleHelper: SimpleLocaleHelper,
    private val shouldAnimateLayoutChanges: Boolean,
    state: State = State.QuestionEmoji
) : NpsState(viewStateMachine, state),
    View.OnClickListener, KeyboardVisibilityChangeListener {

    /**
     * Parallel to npsRateHints and npsCommentHints: the entries at one index belong to the same
     * rating.
     */
    private val npsRateButtons = intArrayOf(
        R.id.fragment_advert_details_nps_rate_1,
        R.id.fragment_advert_details_nps_rate_2,
        R.id.fragment_advert_details_nps_rate_3,
        R.id.fragment_advert_details_nps_rate_4,
        R.id.fragment_advert_details_nps_rate_5
    )

    private val npsRateHints = intArrayOf(
        R.id.nps_rate_hint_1,
        R.id.nps_rate_hint_2,
        R.id.nps_rate_hint_3,
        R.id.nps_rate_hint_4,
        R.id.nps_rate_hint_5
    )

    /**
     * Built once from npsViewData when this state is created; index 0 is the hint for rating 1.
     */
    private val npsCommentHints = arrayOf(
        npsViewData.commentHint1,
        npsViewData.commentHint2,
        npsViewData.commentHint3,
        npsViewData.commentHint4,
        npsViewData.commentHint5
    )

    /**
     * Filled by setNpsButtons and keyed by button view id, so setRateSelected can look up each
     * button's views and comment hint.
     */
    private val mpsRateButtonsMap = mutableMapOf<Int, NpsRate>()
    private val selectedPadding: Int = npsView.resources.getDimensionPixelSize(R.dimen.nps_button_rate_emoji_selected_padding)
    private val notSelectedPadding: Int = npsView.resources.getDimensionPixelSize(R.dimen.nps_button_rate_emoji_not_selected_padding)

    /**
     * The redesigned state uses its own stub; every other state uses the default emoji stub.
     */
    private var questionView: View? = when (state) {
        State.QuestionEmojiRedesigned -> npsView.findViewById(R.id.layout_nps_view_question_emoji_redesigned_stub)
        else -> npsView.findViewById(R.id.layout_nps_view_question_emoji_stub)
    }

    private var commentView: EditText? = null
    private var npsSendView: View? = null
    private var isKeyboardVisible = false
    /**
     * Set when send is pressed while the keyboard is open, and consumed by the next hide event.
     */
    private var shouldSendCommentAfterKeyboardHide = false

    override fun onShow() {
        if (questionView is ViewStub) questionView = (questionView as ViewStub).inflate()
        (questionView as? ViewGroup)?.layoutTransition = if (shouldAnimateLayoutChanges) LayoutTransition() else null

        // Without an inflated question view nothing is wired and no screen event is reported.
        questionView?.show() ?: return
        npsActionListener.onScreenOpened(SCREEN_NAME_GRADE)

        val titleView = questionView?.findViewById<TextView?>(R.id.layout_advert_details_nps_rate_title)
        npsSendView = questionView?.findViewById<TextView?>(R.id.nps_send)
        commentView = questionView?.findViewById<EditText?>(R.id.nps_comment)

        setNpsButtons(*npsRateButtons)

        titleView?.text = simpleLocaleHelper.getLocalized(npsViewData.question)
        titleView?.setTypeface(null, Typeface.BOLD)
        npsSendView?.setOnClickListener(this)
        (npsView as? NpsView)?.setOnKeyboardVisibilityChangeListener(this)
    }

    /**
     * Any click other than send is treated as a rating click.
     */
    override fun onClick(clickedView: View) {
        if (clickedView.id == R.id.nps_send) {
            if (isKeyboardVisible) {
                // If keyboard is visible, first we need to hide it and only then send the actual comment.
                shouldSendCommentAfterKeyboardHide = true
                commentView?.hideKeyboard()
            } else {
                handleNpsSendAction()
            }
        } else {
            handleRateButtonClick(clickedView)
        }
    }

    /**
     * Scrolling on show keeps the send button in view above the keyboard.
     */
    override fun onKeyboardVisibilityChanged(isVisible: Boolean) {
        isKeyboardVisible = isVisible
        if (isVisible) {
            scrollToBottom()
        } else if (shouldSendCommentAfterKeyboardHide) {
            shouldSendCommentAfterKeyboardHide = false
            handleNpsSendAction()
        }
    }

    /**
     * The answer is sent before the layout hides and the state advances.
     */
    private fun handleNpsSendAction() {
        sendNpsAnswer()
        showNextScreen()
    }

    /**
     * Only buttons tagged by setNpsButtons carry an Int tag, so other views are ignored.
     */
    private fun handleRateButtonClick(view: View) {
        val rating = view.tag as? Int
        if (rating != null) {
            setRateSelected(view)
            npsActionListener.onRateButtonClicked(rating)
            // The comment field and send button stay hidden until a rating has been chosen.
            commentView?.show()
            npsSendView?.show()
            npsActionListener.onScreenOpened(SCREEN_NAME_COMMENT)
        }
    }

    private fun sendNpsAnswer() {
        // Sends an empty comment when the field is missing or has no text.
        val comment = commentView?.text?.toString() ?: ""
        npsActionListener.onCommentSendClicked(comment)
    }

    private fun showNextScreen() {
        questionView?.gone()
        goNext()
    }

    /**
     * Throws if the question view is null; onShow never calls it in that case.
     */
    private fun setNpsButtons(vararg npsButtonsIds: Int) {
        questionView ?: throw IllegalStateException("QuestionView should have been inflated")

        // The return inside this inline lambda leaves setNpsButtons itself, so a missing button or
        // hint leaves it and every later button unset. For index 2 the tag is 3, and the hint
        // comes from slot 2 of each parallel array.
        npsButtonsIds.forEachIndexed { index, buttonId ->
            val npsButton = questionView?.findViewById<View?>(buttonId) ?: return
            val npsHintView = questionView?.findViewById<View?>(npsRateHints[index]) ?: return
            val npsNumber = (index + 1)

            npsButton.tag = npsNumber
            npsButton.setOnClickListener(this)

            val npsCommentHint = npsCommentHints[index]

            mpsRateButtonsMap[buttonId] = NpsRate(npsButton, npsHintView, npsCommentHint)
        }
    }

    /**
     * Resets every other button first, then highlights the clicked one, so only one rating looks
     * selected at a time.
     */
    private fun setRateSelected(view: View) {
        npsRateButtons
            .filter { view.id != it }
            .forEach { setRateViewNotSelected(button = mpsRateButtonsMap[it]) }

        setRateViewSelected(button = mpsRateButtonsMap[view.id])
    }

    private fun setRateViewSelected(button: NpsRate?) {
        button ?: return
        button.button.setBackgroundResource(R.drawable.bg_emoji_round_selected)
        button.button.setPadding(selectedPadding, selectedPadding, selectedPadding, selectedPadding)
        button.hint.show()
        // The comment field's hint follows the chosen rating, e.g. rating 4 shows commentHint4.
        commentView?.hint = simpleLocaleHelper.getLocalized(button.commentHint)
    }

    private fun setRateViewNotSelected(button: NpsRate?) {
        button ?: return
        button.button.setBackgroundResource(R.drawable.bg_emoji_round_not_selected)
        button.button.setPadding(notSelectedPadding, notSelectedPadding,notSelectedPadding, notSelectedPadding)
        button.hint.gone()
    }

    private fun scrollToBottom() {
        npsSendView?.getParentScrollView()?.scrollToBottom()
    }

    companion object {
        private const val SCREEN_NAME_GRADE = "grade_screen"
        private const val SCREEN_NAME_COMMENT = "comment_screen"
    }
}
