/*
 * A ListAdapter for the question screen, with one view holder per item kind. The view type
 * returned for a position is a layout resource id. onCreateViewHolder inflates that id directly
 * and picks the holder class from it. One Callback passes answer clicks and rate-button clicks
 * from the holders to the screen.
 */
package kz.albevo.nps.presentation.state.allstates.question_state.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.ListAdapter

import kz.albevo.nps.presentation.state.allstates.question_state.model.QuestionStateAdapterItem

internal class QuestionStateAnswersAdapter(private val callback: Callback) :
    ListAdapter<QuestionStateAdapterItem, BaseQuestionStateViewHolder<QuestionStateAdapterItem>>(
        QuestionStateDiffUtilCallback()
    ) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseQuestionStateViewHolder<QuestionStateAdapterItem> {
        // viewType is itself a layout id, so it is inflated as it is, with no lookup table.
        val view = LayoutInflater.from(parent.context)
            .inflate(viewType, parent, false)
        return when (viewType) {
            VIEW_TYPE_ANSWER -> QuestionStateAnswerViewHolder(view, callback)
            VIEW_TYPE_RATE_BUTTONS -> QuestionStateRateButtonsViewHolder(view, callback)
            else -> QuestionStateTitleViewHolder(view)
        } as BaseQuestionStateViewHolder<QuestionStateAdapterItem>
    }

    override fun onBindViewHolder(holder: BaseQuestionStateViewHolder<QuestionStateAdapterItem>, position: Int) {
        holder.bind(getItem(position))
    }

    /**
     * The when has no else branch, so every subtype of QuestionStateAdapterItem must map to a view
     * type here, or this will not compile.
     */
    override fun getItemViewType(position: Int): Int = when (val item = getItem(position)) {
        is QuestionStateAdapterItem.QuestionStateAnswer -> VIEW_TYPE_ANSWER
        is QuestionStateAdapterItem.QuestionStateRateButtons -> VIEW_TYPE_RATE_BUTTONS
        is QuestionStateAdapterItem.QuestionStateTitle -> VIEW_TYPE_TITLE
    }

    /**
     * Joins both holder callbacks, so a single listener handles answer clicks and rate-button
     * clicks.
     */
    interface Callback : QuestionStateAnswerViewHolder.Callback, QuestionStateRateButtonsViewHolder.Callback
}
