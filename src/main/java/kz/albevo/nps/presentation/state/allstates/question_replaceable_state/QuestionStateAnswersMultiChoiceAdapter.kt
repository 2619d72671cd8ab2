/*
 * Shows the question list with three row kinds, using each row's layout resource id as its view
 * type so onCreateViewHolder can inflate that id directly. Items arrive through submitList and are
 * diffed by QuestionStateDiffUtilCallback. Every holder reports to one Callback, which merges the
 * answer and rate callbacks so a single listener, such as QuestionReplaceableState, handles both.
 */
package kz.albevo.nps.presentation.state.allstates.question_replaceable_state

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import kz.albevo.nps.R
import kz.albevo.nps.presentation.QuestionStateIcons
import kz.albevo.nps.presentation.state.allstates.question_state.adapter.BaseQuestionStateViewHolder
import kz.albevo.nps.presentation.state.allstates.question_state.adapter.QuestionStateDiffUtilCallback
import kz.albevo.nps.presentation.state.allstates.question_state.adapter.QuestionStateTitleViewHolder
import kz.albevo.nps.presentation.state.allstates.question_state.model.QuestionStateAdapterItem

/**
 * Layout ids double as view types; being ids of different layouts they are distinct, so the when
 * branches cannot collide.
 */
val VIEW_TYPE_ANSWER_MULTI_CHOICE = R.layout.layout_item_question_state_answer_multi_choice

private val VIEW_TYPE_REPLACEABLE_RATE_BUTTONS = R.layout.layout_item_question_state_replaceable_rate_buttons

private val VIEW_TYPE_TITLE = R.layout.layout_item_question_state_title

/**
 * Adapter for question state items: answers [QuestionStateAdapterItem.QuestionStateAnswer],
 * replaceable rate buttons and title
 */
class QuestionStateAnswersMultiChoiceAdapter(
    private val callback: Callback,
    private val questionStateIcons: QuestionStateIcons
) : ListAdapter<QuestionStateAdapterItem,
        BaseQuestionStateViewHolder<QuestionStateAdapterItem>>(QuestionStateDiffUtilCallback()) {

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BaseQuestionStateViewHolder<QuestionStateAdapterItem> {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(viewType, parent, false)
        // The cast is unchecked: each holder only works because getItemViewType pairs every item
        // with the holder built for its kind.
        @Suppress("UNCHECKED_CAST")
        return when (viewType) {
            VIEW_TYPE_ANSWER_MULTI_CHOICE -> {
                QuestionStateAnswerMultiChoiceViewHolder(view, callback)
            }
            VIEW_TYPE_REPLACEABLE_RATE_BUTTONS -> {
                QuestionStateReplaceableRatesViewHolder(view, callback, questionStateIcons)
            }
            else -> {
                // Any other view type, which here can only be VIEW_TYPE_TITLE, gets the title
                // holder.
                QuestionStateTitleViewHolder(view)
            }
        } as BaseQuestionStateViewHolder<QuestionStateAdapterItem>
    }

    override fun onBindViewHolder(
        holder: BaseQuestionStateViewHolder<QuestionStateAdapterItem>,
        position: Int
    ) {
        holder.bind(getItem(position))
    }

    override fun getItemViewType(position: Int): Int {
        // Used as an expression with no else, this when must cover every item kind, so a new kind
        // fails to compile until it is mapped here and in onCreateViewHolder.
        return when (val item = getItem(position)) {
            is QuestionStateAdapterItem.QuestionStateAnswer -> {
                VIEW_TYPE_ANSWER_MULTI_CHOICE
            }
            is QuestionStateAdapterItem.QuestionStateRateButtons -> {
                VIEW_TYPE_REPLACEABLE_RATE_BUTTONS
            }
            is QuestionStateAdapterItem.QuestionStateTitle -> {
                VIEW_TYPE_TITLE
            }
        }
    }

    /**
     * One listener serves both answer rows and the rate row, so the adapter passes the same
     * callback to each holder.
     */
    interface Callback : QuestionStateAnswerMultiChoiceViewHolder.Callback,
        QuestionStateReplaceableRatesViewHolder.Callback
}
