package kz.albevo.nps.presentation.state.allstates.question_replaceable_state

import android.view.View
import android.view.ViewStub
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import kz.albevo.nps.R
import kz.albevo.nps.domain.model.NpsAnswerPreset
import kz.albevo.nps.domain.viewstate.State
import kz.albevo.nps.domain.viewstate.ViewStateMachine
import kz.albevo.nps.presentation.NpsContract
import kz.albevo.nps.presentation.QuestionStateIcons
import kz.albevo.nps.presentation.common.getNpsContainer
import kz.albevo.nps.presentation.model.NpsViewData
import kz.albevo.nps.presentation.state.allstates.base.NpsState
import kz.albevo.nps.presentation.state.allstates.question_state.model.QuestionStateAdapterItem
import kz.albevo.nps.presentation.state.allstates.question_state.model.QuestionStateAdapterItem.QuestionStateAnswer
import kz.albevo.sdk.util.extension.view.gone
import kz.albevo.sdk.util.extension.view.show

/**
 * These layout constants are declared here but nothing in this file reads them.
 */
private const val FIRST_POSITION = 0

private const val SHADOW_TOP = 10

private const val SHADOW_LEFT = 0

private const val NO_TOOLBAR_ELEVATION = 0f

private const val TITLE_POSITION = 1

/**
 * Question with replaceable rate icons and multi-choice answers: the user picks a rating, then
 * any number of the suggested answers of that rating's preset (an answer that needs a comment
 * opens its own comment field), and sends them. A preset whose only answer needs a comment goes
 * on to the comment screen instead.
 */
internal class QuestionReplaceableState(
    stateMachine: ViewStateMachine,
    stateIcons: QuestionStateIcons,
    private val npsView: View,
    private val npsViewData: NpsViewData,
    private val npsActionListener: NpsContract.NpsActionListener,
    closeNpsCallback: NpsContract.CloseNpsCallback,
) : NpsState(stateMachine, State.QuestionReplaceable), QuestionStateAnswersMultiChoiceAdapter.Callback {

    private var questionView: View? = npsView.findViewById(R.id.layout_nps_view_question_stub)

    private val recyclerView: RecyclerView? by lazy {
        questionView?.findViewById(R.id.layout_nps_question_answers_container)
    }

    private val sendAnswerButton: Button? by lazy {
        questionView?.findViewById(R.id.layout_nps_question_send_button)
    }

    private val dialogHeaderTitleTextView: TextView? by lazy {
        npsView.getNpsContainer()?.findViewById(R.id.dialog_bottom_nps_header_title_text_view)
    }

    private val answersAdapter = QuestionStateAnswersMultiChoiceAdapter(this, stateIcons)

    private var displayedItems: List<QuestionStateAdapterItem> = listOf()

    /** 0-based index of the chosen rating, null until one is chosen. */
    private var selectedRatingIndex: Int? = null

    /** Comment typed for a selected answer that needs one. */
    private var comment: String? = null

    override fun onShow() {
        // The stub is inflated on first show only; later shows reuse the inflated layout.
        if (questionView is ViewStub) {
            questionView = (questionView as ViewStub).inflate()
        }
        questionView?.show()
        dialogHeaderTitleTextView?.text = npsViewData.questionLocalized
        dialogHeaderTitleTextView?.show()
        setUpRecyclerView()
        sendAnswerButton?.gone()
        sendAnswerButton?.setOnClickListener { onSendClicked() }
        sendScreenOpenedEvent()
    }

    override fun onRateClicked(rateView: View) {
        // Rate icons carry the 1-based rating in their tag.
        val rate = rateView.tag as? Int ?: return
        npsActionListener.onRateButtonClicked(rate)
        selectedRatingIndex = rate - 1
        comment = null
        sendScreenOpenedEvent()

        val preset = getNpsPreset() ?: return
        val onlyAnswer = preset.answers.singleOrNull()
        if (onlyAnswer != null && onlyAnswer.isCommentRequired) {
            npsActionListener.onWriteCommentClicked(onlyAnswer.commentPlaceHolder, preset.title)
            onBeforeExit()
            goNext()
            return
        }
        submit(getAnswerItems(preset))
        sendAnswerButton?.gone()
    }

    override fun onAnswerClicked(index: Int, answer: QuestionStateAnswer) {
        // Answers are toggled independently of each other.
        submit(displayedItems.mapIndexed { position, item ->
            if (position == index && item is QuestionStateAnswer) item.copy(isSelected = !item.isSelected) else item
        })
        if (getChosenAnswers().isEmpty()) sendAnswerButton?.gone() else sendAnswerButton?.show()
    }

    override fun onAnswerCommentTextChanged(text: String) {
        comment = text
    }

    private fun onSendClicked() {
        val chosenAnswers = getChosenAnswers()
        if (chosenAnswers.isEmpty()) return
        // The comment goes only with an answer that asks for one.
        val answerComment = if (chosenAnswers.any { it.isCommentRequired }) comment else null
        npsActionListener.onPresetSendClicked(chosenAnswers.map { it.id }.toSet(), answerComment)
        onBeforeExit()
        goNext()
    }

    private fun setUpRecyclerView() {
        val targetRecycler = recyclerView ?: return
        if (targetRecycler.adapter != null) return
        targetRecycler.itemAnimator = null
        targetRecycler.adapter = answersAdapter
        // Before a rating is chosen, the list holds only the rate icons row.
        submit(listOf(QuestionStateAdapterItem.QuestionStateRateButtons))
    }

    private fun getAnswerItems(preset: NpsAnswerPreset): List<QuestionStateAdapterItem> = buildList {
        add(QuestionStateAdapterItem.QuestionStateRateButtons)
        add(QuestionStateAdapterItem.QuestionStateTitle(preset.title))
        addAll(preset.answers.map {
            QuestionStateAnswer(
                id = it.id,
                title = it.answerTitle,
                isSelected = false,
                isCommentRequired = it.isCommentRequired,
                commentPlaceHolder = it.commentPlaceHolder
            )
        })
    }

    private fun submit(items: List<QuestionStateAdapterItem>) {
        displayedItems = items
        answersAdapter.submitList(items)
    }

    private fun getChosenAnswers(): List<QuestionStateAnswer> =
        displayedItems.filterIsInstance<QuestionStateAnswer>().filter { it.isSelected }

    private fun getNpsPreset(): NpsAnswerPreset? {
        val ratingIndex = selectedRatingIndex ?: return null
        return npsViewData.npsData.answerPresets.getOrNull(ratingIndex)
    }

    private fun sendScreenOpenedEvent() {
        val screenName = if (selectedRatingIndex != null) "presets_screen" else "grade_screen"
        npsActionListener.onScreenOpened(screenName)
    }

    private fun onBeforeExit() {
        dialogHeaderTitleTextView?.gone()
        questionView?.gone()
    }
}
