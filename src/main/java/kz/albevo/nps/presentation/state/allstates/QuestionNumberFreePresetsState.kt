/*
 * Drives the rating screen of the NPS dialog, where the user picks a grade from one to five and
 * can then send a comment. onShow inflates the layout from its ViewStub on first use, sets the
 * dialog header to the localized question and wires the five rate buttons and the send view. A
 * rate-button click marks that button selected, reports the grade, and shows the comment field,
 * the send view and a grade-specific hint. Sending reports the comment and moves the state machine
 * on through goNext. If the keyboard is open, sending waits until the keyboard-hidden callback
 * arrives.
 */
package kz.albevo.nps.presentation.state.allstates

import android.view.View
import android.view.ViewStub
import android.widget.EditText
import android.widget.TextView
import kz.albevo.kolesadesign.utils.setTextAndVisibility
import kz.albevo.nps.R
import kz.albevo.nps.domain.model.TranslatableString
import kz.albevo.nps.domain.viewstate.State
import kz.albevo.nps.domain.viewstate.ViewStateMachine
import kz.albevo.nps.presentation.NpsContract
import kz.albevo.nps.presentation.NpsView
import kz.albevo.nps.presentation.common.getNpsContainer
import kz.albevo.nps.presentation.localization.SimpleLocaleHelper
import kz.albevo.nps.presentation.model.NpsViewData
import kz.albevo.nps.presentation.state.allstates.base.NpsState
import kz.albevo.sdk.util.extension.view.gone
import kz.albevo.sdk.util.extension.view.getParentScrollView
import kz.albevo.sdk.util.extension.view.hideKeyboard
import kz.albevo.sdk.util.extension.view.scrollToBottom
import kz.albevo.sdk.util.extension.view.show
import kz.albevo.sdk.util.kotlin.KeyboardVisibilityChangeListener
import kz.albevo.kolesadesign.R as DesignR

class QuestionNumberFreePresetsState(
    viewStateMachine: ViewStateMachine,
    private val npsView: View,
    private val npsViewData: NpsViewData,
    private val npsActionListener: NpsContract.NpsActionListener,
    private val simpleLocaleHelper: SimpleLocaleHelper,
    state: State = State.QuestionNumberFreePresets
) : NpsState(viewStateMachine, state), KeyboardVisibilityChangeListener {

    // Holds the ViewStub until the first onShow inflates it
    private var questionView: View? = npsView.findViewById(
        R.id.layout_nps_view_question_number_free_presets_stub
    )
    private var commentView: EditText? = null
    /**
     * Mirrors the last keyboard callback and decides whether a send click must wait for the
     * keyboard to close.
     */
    private var isKeyboardVisible = false
    /**
     * Set only by a send click while the keyboard is up, and cleared by the next hide callback
     * before sending, so one click sends once.
     */
    private var shouldSendCommentAfterKeyboardHide = false
    private var headerTitleView: TextView? = null
    private var npsSendView: View? = null

    private val dialogContainer by lazy { npsView.getNpsContainer() }
    private val dialogHeaderTitleTextView by lazy {
        dialogContainer?.findViewById<TextView>(R.id.dialog_bottom_nps_header_title_text_view)
    }

    /**
     * The smaller bottom padding is used once a rating has revealed the comment field and send
     * view; the larger one is used before that.
     */
    private val sendViewExistBottomPadding by lazy {
        npsView.resources.getDimensionPixelSize(DesignR.dimen.padding_16x)
    }

    private val sendViewNotExistBottomPadding by lazy {
        npsView.resources.getDimensionPixelSize(DesignR.dimen.padding_24x)
    }

    /**
     * Position matters here: the button at index i gets grade i + 1 and the hint
     * npsCommentHints[i], so this array and the hints array must keep the same order and size.
     */
    private val npsRateButtonIds = intArrayOf(
        R.id.nps_rate_button_1,
        R.id.nps_rate_button_2,
        R.id.nps_rate_button_3,
        R.id.nps_rate_button_4,
        R.id.nps_rate_button_5
    )

    private val npsCommentHints: Array<TranslatableString> = arrayOf(
        npsViewData.commentHint1,
        npsViewData.commentHint2,
        npsViewData.commentHint3,
        npsViewData.commentHint4,
        npsViewData.commentHint5
    )

    override fun onShow() {
        (questionView as? ViewStub)?.let { questionView = it.inflate() }

        val questionView = this.questionView ?: return

        questionView.show()

        npsActionListener.onScreenOpened("grade_screen")
        npsSendView = this.questionView?.findViewById<TextView>(R.id.nps_send)
        commentView = this.questionView?.findViewById<EditText>(R.id.nps_comment)
        headerTitleView = this.questionView?.findViewById<TextView>(
                R.id.layout_nps_question_number_free_answers_header_title
        )
        // Each show resets the bottom padding to the no-send-view value, since the send view is
        // revealed only after a rating.
        this.questionView?.setPadding(
            this.questionView?.paddingLeft ?: 0,
            this.questionView?.paddingTop ?: 0,
            this.questionView?.paddingRight ?: 0,
            sendViewNotExistBottomPadding
        )

        // This runs after inflation, which setNpsButtons requires.
        setNpsButtons()
        dialogHeaderTitleTextView?.setTextAndVisibility(
            simpleLocaleHelper.getLocalized(npsViewData.question)
        )

        // The state registers itself so that keyboard changes reported by NpsView reach
        // onKeyboardVisibilityChanged.
        npsSendView?.setOnClickListener { handleNpsSendViewClicked() }
        (npsView as? NpsView)?.setOnKeyboardVisibilityChangeListener(this)
    }

    override fun onKeyboardVisibilityChanged(isVisible: Boolean) {
        isKeyboardVisible = isVisible
        if (isVisible) {
            // When the keyboard opens, scrolling to the bottom keeps the send view visible above
            // it.
            scrollToBottom()
        } else if (shouldSendCommentAfterKeyboardHide) {
            // The flag is cleared before sending so that a later hide does not send the answer
            // again.
            shouldSendCommentAfterKeyboardHide = false
            handleNpsSendAction()
        }
    }

    private fun handleNpsSendAction() {
        sendNpsAnswer()
        showNextScreen()
    }

    private fun setNpsButtons() {
        // setupRateButtons looks buttons up inside questionView, so it must already hold the
        // inflated layout.
        checkNotNull(questionView) { "QuestionView should have been inflated" }
        npsRateButtonIds.forEachIndexed { index, npsButtonId ->
            setupRateButtons(index, npsButtonId)
        }
    }

    /**
     * Hiding the keyboard first lets the layout settle, and the actual send then happens in
     * onKeyboardVisibilityChanged.
     */
    private fun handleNpsSendViewClicked() {
        if (isKeyboardVisible) {
            shouldSendCommentAfterKeyboardHide = true
            commentView?.hideKeyboard()
        } else {
            handleNpsSendAction()
        }
    }

    private fun setupRateButtons(buttonIndex: Int, npsButtonId: Int) {
        val rateButton = questionView?.findViewById<TextView>(npsButtonId) ?: return
        // A button that is already selected keeps its tag, text and listener unchanged.
        if (rateButton.isSelected) {
            return
        }
        // For example, index 0 gives the tag and label 1, and index 4 gives 5.
        val grade = buttonIndex + 1
        rateButton.tag = grade
        rateButton.text = grade.toString()
        rateButton.setOnClickListener { view ->
            handleRateButtonClick(view, npsCommentHints[buttonIndex])
        }
    }

    private fun handleRateButtonClick(view: View, commentHint: TranslatableString) {
        (view.tag as? Int)?.let { grade ->
            setSelectedRatingButton(view.id)
            // With the send view now shown, the bottom padding switches to the smaller value.
            questionView?.setPadding(
                questionView?.paddingLeft ?: 0,
                questionView?.paddingTop ?: 0,
                questionView?.paddingRight ?: 0,
                sendViewExistBottomPadding
            )
            npsActionListener.onRateButtonClicked(grade)
            commentView?.show()
            npsSendView?.show()
            headerTitleView?.setTextAndVisibility(simpleLocaleHelper.getLocalized(commentHint))
            npsActionListener.onScreenOpened("comment_screen")
        }
    }

    private fun setSelectedRatingButton(clickedButtonId: Int) {
        // The selection is applied to every button, so only the clicked one stays selected.
        npsRateButtonIds.forEach { buttonId ->
            npsView.findViewById<View>(buttonId)?.isSelected = buttonId == clickedButtonId
        }
    }

    private fun sendNpsAnswer() {
        // If there is no comment view or no text, an empty string is sent.
        val npsComment = commentView?.text?.toString().orEmpty()
        npsActionListener.onCommentSendClicked(npsComment)
    }

    private fun showNextScreen() {
        // The rating layout and dialog header are hidden before goNext, so the next state starts
        // with a clear container.
        questionView?.gone()
        dialogHeaderTitleTextView?.gone()
        goNext()
    }

    private fun scrollToBottom() {
        npsSendView?.getParentScrollView()?.scrollToBottom()
    }
}
