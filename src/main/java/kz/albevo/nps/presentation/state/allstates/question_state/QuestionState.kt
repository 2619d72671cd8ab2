/*
 * QuestionState runs the NPS question step. It shows rating buttons first; after a rating it shows
 * either a selectable list of suggested answers or a comment field, then sends the result and
 * moves to the next state through goNext. onShow inflates the layout stub, sets up the header, the
 * list with only the rate-buttons item, and the send button. It then registers itself for keyboard
 * visibility changes. The rating picks a preset from answerPresets: a preset with exactly one
 * answer switches to comment mode, and any other count shows the answer list. Rate taps and
 * comment sends made while the keyboard is open are held in fields and finished by the keyboard
 * callback once the keyboard hides.
 */
package kz.albevo.nps.presentation.state.allstates.question_state

import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.Button
import android.widget.EditText
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import kotlin.math.min
import kotlin.math.roundToInt

import kz.albevo.kolesadesign.R as DesignR
import kz.albevo.nps.R
import kz.albevo.nps.domain.model.NpsAnswerPreset
import kz.albevo.nps.domain.model.NpsSuggestedAnswer
import kz.albevo.nps.domain.viewstate.State
import kz.albevo.nps.domain.viewstate.ViewStateMachine
import kz.albevo.nps.presentation.NpsContract
import kz.albevo.nps.presentation.NpsView
import kz.albevo.nps.presentation.common.getNpsContainer
import kz.albevo.nps.presentation.model.NpsViewData
import kz.albevo.nps.presentation.state.allstates.base.NpsState
import kz.albevo.nps.presentation.state.allstates.question_state.adapter.QuestionStateAnswersAdapter
import kz.albevo.nps.presentation.state.allstates.question_state.adapter.QuestionStateItemDecoration
import kz.albevo.nps.presentation.state.allstates.question_state.model.QuestionStateAdapterItem
import kz.albevo.nps.presentation.state.allstates.question_state.model.QuestionStateAdapterItem.QuestionStateAnswer
import kz.albevo.sdk.util.extension.view.clear
import kz.albevo.sdk.util.extension.view.disableScroll
import kz.albevo.sdk.util.extension.view.enableScroll
import kz.albevo.sdk.util.extension.view.findParentViewById
import kz.albevo.sdk.util.extension.view.gone
import kz.albevo.sdk.util.extension.view.getParentScrollView
import kz.albevo.sdk.util.extension.view.hideKeyboard
import kz.albevo.sdk.util.extension.view.scrollToBottom
import kz.albevo.sdk.util.extension.view.show
import kz.albevo.sdk.util.kotlin.KeyboardVisibilityChangeListener

/**
 * Стейт с кнопками оценки и предложенными ответами.
 * Здесь пользователь может выбрать готовый ответ и отправить его, либо
 * перейти к написанию комментария
 */
internal class QuestionState(
    viewStateMachine: ViewStateMachine,
    private val npsView: View,
    private val npsViewData: NpsViewData,
    private val npsActionListener: NpsContract.NpsActionListener
) : NpsState(viewStateMachine, State.Question),
    QuestionStateAnswersAdapter.Callback, KeyboardVisibilityChangeListener {

    //<editor-fold desc="params">

    /**
     * Индекс текущей выбранной оценки
     */
    private var selectedRatingButtonIndex: Int? = null


    /**
     * Нужно ли перейти дальше после того, как клавиатура скроется (после отправки комментария)
     */
    private var shouldGoNextAfterKeyboardIsHidden = false

    /**
     * A rate button tapped while the keyboard was visible; onKeyboardVisibilityChanged replays it
     * once the keyboard hides, then clears it.
     */
    private var selectedRateButtonAfterKeyboardIsHidden: View? = null

    /**
     * Корневой [View] всех UI-элементов этого стейта (для наглядности - кнопки, поле текста итд)
     */
    private var questionView: View? = npsView.findViewById(R.id.layout_nps_view_question_stub)

    /**
     * Контейнер диалога
     */
    private val dialogContainer: ViewGroup? by lazy {
        // Resolved on first access and cached.
        npsView.getNpsContainer()
    }

    /**
     * Список с ответами
     */
    private val recyclerView: RecyclerView? by lazy {
        // Like the other lazy lookups through questionView, this caches its first result, so it
        // must first be read after onShow has replaced the ViewStub with the inflated layout.
        questionView?.findViewById(R.id.layout_nps_question_answers_container)
    }

    /**
     * [TextView] с заголовком списка в [recyclerView]
     */
    private val answersHeaderTitle: TextView? by lazy {
        questionView?.findViewById(R.id.layout_nps_question_answers_header_title)
    }

    /**
     * Кнопка отправки ответа
     */
    private val sendAnswerButton: Button? by lazy {
        questionView?.findViewById(R.id.layout_nps_question_send_button)
    }

    /**
     * [EditText] для написания комменатрия
     */
    private val commentEditText: EditText? by lazy {
        questionView?.findViewById(R.id.layout_nps_question_comment_edit_text)
    }

    /**
     * [TextView] заголовка диалога
     */
    private val dialogHeaderTitleTextView: TextView? by lazy {
        dialogContainer?.findViewById(R.id.dialog_bottom_nps_header_title_text_view)
    }

    /**
     * Текущий адаптер предложенных вариатов ответов
     */
    private val answersAdapter = QuestionStateAnswersAdapter(this)

    /**
     * Кэш текущих отображаемых [RecyclerView]-элементов
     */
    private var displayedRecyclerItems: List<QuestionStateAdapterItem> = listOf()

    /**
     * Текущий выбранный ответ
     */
    private var selectedAnswer = ""

    /**
     * Высота разделителя между ответами
     */
    private val answerDividerSize =
        npsView.resources.getDimension(DesignR.dimen.separator_height)

    /**
     * Высота элемента списка с ответом
     */
    private val answerHeight =
        npsView.resources.getDimension(DesignR.dimen.regular_list_item_height)

    /**
     * Отступ списка ответов сверху
     */
    private val answersContainerMarginTop =
        npsView.resources.getDimension(R.dimen.nps_question_answers_container_margin_top)


    /**
     * Added together with the top margin to the computed list height.
     */
    private val answersContainerPaddingBottom =
        npsView.resources.getDimension(R.dimen.nps_question_content_padding_bottom)

    /**
     * Отступ, который вычитается из высоты списка ответов
     */
    private val npsViewTopMargin: Int =
        npsView.resources.getDimensionPixelSize(DesignR.dimen.margin_16x)

    /**
     * Counted in the computed list height and in the reduced list height of comment mode.
     */
    private val npsQuestionAnswersHeaderHeight: Int = npsView.resources
        .getDimensionPixelSize(R.dimen.nps_question_answers_header_height)

    /**
     * Set only by the keyboard callback; decides whether rate taps and comment sends are handled
     * now or deferred.
     */
    private var isKeyboardVisible = false

    //</editor-fold>

    //<editor-fold desc="lifecycle">
    override fun onShow() {
        // Parent scrolling stays off while only the rating and answer list are shown; comment mode
        // and exit turn it back on.
        disableParentScroll()
        // Inflation happens on the first show only; afterwards questionView holds the inflated
        // layout, so a repeated onShow skips this.
        if (questionView is ViewStub) {
            questionView = (questionView as ViewStub).inflate()
        }
        questionView?.show()
        setUpHeaderTitle()
        setUpRecyclerView()
        setUpSendAnswerButton()
        // On the first show no rating is chosen, so this reports "grade_screen".
        sendScreenOpenedEvent()
        (npsView as? NpsView)?.setOnKeyboardVisibilityChangeListener(this)
    }
    //</editor-fold>

    //<editor-fold desc="callbacks">
    override fun onKeyboardVisibilityChanged(isVisible: Boolean) {
        isKeyboardVisible = isVisible

        if (isVisible) {
            // Scrolls the parent scroll view to its bottom whenever the keyboard appears.
            getParentScrollView()?.scrollToBottom()
        } else {
            // A pending rate tap is handled first, and the early return skips the go-next check in
            // this call.
            selectedRateButtonAfterKeyboardIsHidden?.let {
                handleRateButtonClicked(it)
                selectedRateButtonAfterKeyboardIsHidden = null
                return
            }

            // Set by the send button in comment mode, so the state exits only after the keyboard
            // has closed; the flag is reset afterwards.
            if (shouldGoNextAfterKeyboardIsHidden) {
                onBeforeExit()
                goNext()
                shouldGoNextAfterKeyboardIsHidden = false
            }
        }
    }


    override fun onRateButtonClicked(button: View) {
        // With the keyboard open, the tap is stored and the keyboard hidden;
        // onKeyboardVisibilityChanged(false) then runs handleRateButtonClicked.
        if (isKeyboardVisible) {
            selectedRateButtonAfterKeyboardIsHidden = button
            commentEditText?.hideKeyboard()
        } else {
            handleRateButtonClicked(button)
        }
    }

    override fun onAnswerClicked(index: Int, answer: QuestionStateAnswer) {
        // A second tap on the selected answer does nothing; without this check
        // setSelectedAnswerIndex would deselect it.
        if (answer.isSelected) return

        // A comment-required answer leaves the state at once instead of becoming selected.
        if (answer.isCommentRequired) {
            onCommentRequiredAnswerChosen(answer)
        } else {
            selectedAnswer = answer.title
            // The index is the adapter position, which matches displayedRecyclerItems because that
            // list mirrors what was submitted; answers start at index 2, after the rate buttons
            // and the title.
            setSelectedAnswerIndex(index)
        }
    }
    //</editor-fold>

    //<editor-fold desc="UI-related">
    private fun setUpHeaderTitle() {
        dialogHeaderTitleTextView?.show()
        dialogHeaderTitleTextView?.text = npsViewData.questionLocalized
    }

    private fun setUpRecyclerView() {
        val targetRecycler = recyclerView ?: return
        // An existing decoration marks the list as already set up, so a repeated onShow keeps the
        // current items rather than resetting to the rate buttons alone.
        if (targetRecycler.itemDecorationCount > 0) return

        targetRecycler.addItemDecoration(
            QuestionStateItemDecoration(
                targetRecycler.context
            )
        )
        targetRecycler.itemAnimator = null
        targetRecycler.adapter = answersAdapter
        // Before any rating, the list holds only the rate-buttons row.
        val items = listOf(QuestionStateAdapterItem.QuestionStateRateButtons)
        displayedRecyclerItems = items
        answersAdapter.submitList(items)
    }

    private fun displayAnswersBlock() {
        // With no preset for the rating, the list and its height stay unchanged.
        val targetPreset = getNpsPreset() ?: return
        val items = getAnswersRecyclerViewItems(targetPreset)
        displayedRecyclerItems = items
        // A new preset clears the previous choice, so sending before picking an answer passes an
        // empty string.
        selectedAnswer = ""
        answersAdapter.submitList(items)

        // Высота списка не больше доступного места в диалоге
        val recyclerViewHeight = min(
            availableSpaceForAnswersLazy,
            getCalculatedRecyclerViewHeight()
        )

        // Worked example in pixels: available space 900, computed height 516, top margin 32 gives
        // min(900, 516) - 32 = 484.
        recyclerView?.layoutParams?.height = recyclerViewHeight - npsViewTopMargin
    }

    /**
     * Computed on the first displayAnswersBlock and reused for every later rating.
     */
    private val availableSpaceForAnswersLazy: Int by lazy {
        getAvailableSpaceForAnswersRecyclerView()
    }

    private fun getAvailableSpaceForAnswersRecyclerView(): Int {
        // Container height minus the dialog height recorded at the first rating, plus the
        // rate-buttons row: 1600 - 900 + 200 = 900. A missing container counts as 0.
        return ((npsView.getNpsContainer()?.height?.toFloat() ?: 0f) -
            npsViewInitialHeight + getRateButtonsBlockHeight()).roundToInt()
    }

    /**
     * Ответы = [recyclerView]
     * [QuestionStateAdapterItem.QuestionStateRateButtons]-элемент, чтобы показывать кнопки с оценкой
     */
    private fun getAnswersRecyclerViewItems(presetData: NpsAnswerPreset): List<QuestionStateAdapterItem> {
        return buildList {
            // Первый элемент всегда кнопки с оценками
            add(QuestionStateAdapterItem.QuestionStateRateButtons)
            // The title always comes second, which offsets answer indices by 2.
            add(QuestionStateAdapterItem.QuestionStateTitle(presetData.title))

            // Every answer starts unselected.
            addAll(presetData.answers.map { suggestedAnswer ->
                QuestionStateAnswer(
                    id = suggestedAnswer.id,
                    title = suggestedAnswer.answerTitle,
                    isSelected = false,
                    isCommentRequired = suggestedAnswer.isCommentRequired,
                    commentPlaceHolder = suggestedAnswer.commentPlaceHolder
                )
            })
        }
    }

    private fun displayHeaderTitle(title: String) {
        answersHeaderTitle?.text = title
        answersHeaderTitle?.show()
    }

    /**
     * 0 means not recorded yet.
     */
    private var npsViewInitialHeight = 0

    /**
     * Запоминает начальную высоту контейнера диалога (только один раз)
     */
    private fun calculateInitialNpsViewHeight() {
        // Recorded only on the first rate tap, before displayContentByRating changes the list
        // height.
        if (npsViewInitialHeight > 0) return

        // Int.MIN_VALUE is not above 0, so a failed lookup is retried on the next rate tap.
        npsViewInitialHeight =
            npsView.findParentViewById(R.id.dialog_bottom_nps_container)?.height
                ?: Int.MIN_VALUE
    }
    //</editor-fold>

    private fun getRateButtonsBlockHeight() =
        recyclerView?.layoutManager?.findViewByPosition(0)?.height ?: 0

    private fun getCalculatedRecyclerViewHeight(): Int {
        // Per answer, divider plus item height is rounded and then multiplied by the count; margin
        // and padding are truncated. For example, 4 × (1 + 56) + (16 + 24) + 200 rate row + 48
        // header = 516.
        return (answerDividerSize + answerHeight).roundToInt() * (getNpsPreset()?.answers ?: listOf()).size +
                (answersContainerMarginTop + answersContainerPaddingBottom).toInt() +
                getRateButtonsBlockHeight() +
                npsQuestionAnswersHeaderHeight
    }

    //<editor-fold desc="Private">

    //<editor-fold desc="RecyclerView Handlers">
    private fun onCommentRequiredAnswerChosen(answer: QuestionStateAnswer) {
        // The placeholder and answer title go to the listener before the state exits.
        npsActionListener.onWriteCommentClicked(answer.commentPlaceHolder, answer.title)
        onBeforeExit()
        goNext()
    }

    private fun handleRateButtonClicked(view: View) {
        // The rating comes from the button's tag; a tag that is not an Int ignores the tap.
        val rate = view.tag as? Int ?: return
        npsActionListener.onRateButtonClicked(rate)
        sendScreenOpenedEvent()

        // Must run before displayContentByRating, which resizes the list.
        calculateInitialNpsViewHeight()
        // Ratings are 1-based and presets 0-based: rating 5 selects answerPresets[4]; rating 0
        // gives -1, which getOrNull turns into no preset.
        selectedRatingButtonIndex = rate - 1
        displayContentByRating()
    }

    private fun getNpsSuggestedAnswers(): List<NpsSuggestedAnswer> = getNpsPreset()?.answers ?: listOf()

    /**
     * Comment mode depends only on the count: exactly one suggested answer, whatever its
     * isCommentRequired flag says. Zero answers or two or more give list mode.
     */
    private fun isCommentRequired() = getNpsSuggestedAnswers().size == 1

    private fun displayContentByRating() {
        val suggestedAnswers = getNpsSuggestedAnswers()
        val isCommentRequired = isCommentRequired()
        val presetTitle = getNpsPreset()?.title.orEmpty()
        displayHeaderTitle(presetTitle)

        // With exactly one answer, first() returns that answer.
        if (isCommentRequired) {
            // Единственный ответ требует комментария
            handleCommendRequiredState(suggestedAnswers.first().commentPlaceHolder, presetTitle)
        } else {
            // List mode: clear and hide the comment field, rebuild the list, and pin the send
            // button near the bottom.
            handleCommentBlockHidden()
            displayAnswersBlock()
            locateSendAnswersButton(false)
        }
    }

    /**
     * В случае наличия комментария [sendAnswerButton] находится снизу [commentEditText]
     * Иначе должен быть приклеен к самому нижнему краю экрана
     */
    private fun locateSendAnswersButton(isCommentBlockVisible: Boolean) {
        val targetEditText = commentEditText ?: return
        val resources = targetEditText.resources

        // Coordinates are read after a 350 ms delay; the update is dropped if the edit text is no
        // longer attached by then.
        targetEditText.postDelayed({
            if (targetEditText.isAttachedToWindow) {

                // Comment mode puts the button 24x margin below the edit text; otherwise it sits
                // 68x padding above npsView's bottom.
                val newButtonY = if (isCommentBlockVisible) {
                    targetEditText.bottom + resources.getDimension(DesignR.dimen.margin_24x)
                } else {
                    npsView.bottom - resources.getDimension(DesignR.dimen.padding_68x)
                }

                sendAnswerButton?.y = newButtonY
                showSendAnswersButton()
            }
        }, 350)
    }

    private fun showSendAnswersButton() {
        sendAnswerButton?.show()
    }

    private fun hideSendAnswersButton() {
        sendAnswerButton?.gone()
    }
    //</editor-fold>

    private fun handleCommendRequiredState(
        commentAnswerPlaceholder: String?,
        questionTitle: String
    ) {
        // The button stays hidden until locateSendAnswersButton shows it after the delay.
        hideSendAnswersButton()
        // The single answer is not listed; only the rate buttons and the title remain.
        displayedRecyclerItems = listOf(
            QuestionStateAdapterItem.QuestionStateRateButtons,
            QuestionStateAdapterItem.QuestionStateTitle(questionTitle)
        )
        answersAdapter.submitList(displayedRecyclerItems)
        displayAddCommentBlock(commentAnswerPlaceholder)
    }

    private fun displayAddCommentBlock(commentAnswerPlaceholder: String?) {
        commentEditText?.show()
        commentEditText?.hint = commentAnswerPlaceholder
        // The list shrinks to the rate-buttons row plus the header, leaving room for the comment
        // field.
        recyclerView?.layoutParams?.height =
            getRateButtonsBlockHeight() + npsQuestionAnswersHeaderHeight
        // Parent scrolling is enabled so the comment field can be scrolled into view.
        enableParentScroll()
        locateSendAnswersButton(true)
    }

    /**
     * Скрывает блок комментария
     */
    private fun handleCommentBlockHidden() {
            disableParentScroll()
        // Clears any text typed under an earlier rating.
        commentEditText?.clear()
        commentEditText?.gone()
    }


    /**
     * Нужно найти предложенный ответ в [displayedRecyclerItems] и установить его состоянием выбранности,
     * а остальные нужно перевести в состояние без выбранности
     */
    private fun setSelectedAnswerIndex(newSelectedAnswerIndex: Int) {
        val mutableItemList = mutableListOf<QuestionStateAdapterItem>()

        displayedRecyclerItems.forEachIndexed { index, item: QuestionStateAdapterItem ->
            if (item is QuestionStateAnswer) {
                mutableItemList.add(
                    item.copy(isSelected = item.isSelected.not() && index == newSelectedAnswerIndex)
                )
            } else {
                mutableItemList.add(item)
            }
        }
        // The adapter and the cache receive the same new list, keeping later index lookups
        // consistent.
        answersAdapter.submitList(mutableItemList)
        displayedRecyclerItems = mutableItemList
    }

    private fun setUpSendAnswerButton() {
        sendAnswerButton?.setOnClickListener {

            // The mode is re-derived from the current preset at click time.
            if (isCommentRequired().not()) {
                npsActionListener.onPresetSendClicked(selectedAnswer)
            } else {
                // In comment mode, the preset title is reported before the comment text; a missing
                // edit text, or a preset without exactly one answer, ends the click without
                // exiting.
                val commentText = commentEditText?.text?.toString() ?: return@setOnClickListener
                val singlePreset = getSinglePresetThatRequiresComment() ?: return@setOnClickListener
                npsActionListener.onPresetChosen(singlePreset)
                npsActionListener.onCommentSendClicked(commentText)

                // With the keyboard open, the exit is left to onKeyboardVisibilityChanged.
                if (isKeyboardVisible) {
                    shouldGoNextAfterKeyboardIsHidden = true
                    npsView.hideKeyboard()
                    return@setOnClickListener
                }
            }

            // Reached in list mode, or in comment mode with the keyboard closed.
            onBeforeExit()
            goNext()
        }
    }

    /**
     * Every exit path calls this before goNext: it restores scrolling and hides the header and the
     * question layout.
     */
    private fun onBeforeExit() {
        enableParentScroll()
        dialogHeaderTitleTextView?.gone()
        npsView.getParentScrollView()?.enableScroll()
        questionView?.gone()
    }

    private fun getNpsPreset(): NpsAnswerPreset? {
        // Null until a rating is chosen, or when the rating falls outside answerPresets.
        return npsViewData.npsData.answerPresets.getOrNull(selectedRatingButtonIndex ?: return null)
    }

    private fun sendScreenOpenedEvent() {
        // Derived only from whether a rating index has been stored.
        val screenName = if (selectedRatingButtonIndex != null) {
            "presets_screen"
        } else {
            "grade_screen"
        }
        npsActionListener.onScreenOpened(screenName)
    }

    /**
     * Получить заголовок единственного [NpsSuggestedAnswer], который требует написания комментария
     */
    private fun getSinglePresetThatRequiresComment(): String? {
        // Non-null only when the preset has exactly one answer.
        return getNpsPreset()?.answers.orEmpty().singleOrNull()?.answerTitle
    }
    //</editor-fold>

    private fun disableParentScroll() {
        getParentScrollView()?.disableScroll()
    }

    private fun enableParentScroll() {
        getParentScrollView()?.enableScroll()
    }

    /**
     * Every scroll toggle here goes through npsView's parent scroll view.
     */
    private fun getParentScrollView() = npsView.getParentScrollView()
}
