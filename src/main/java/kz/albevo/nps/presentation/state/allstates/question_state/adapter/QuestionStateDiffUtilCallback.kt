/*
 * Tells ListAdapter which question items are the same entry and whether they changed. Answers are
 * matched by title and titles by text. Any two rate-button rows count as one entry. Items of
 * different kinds never match.
 */
package kz.albevo.nps.presentation.state.allstates.question_state.adapter

import androidx.recyclerview.widget.DiffUtil

import kz.albevo.nps.presentation.state.allstates.question_state.model.QuestionStateAdapterItem

internal class QuestionStateDiffUtilCallback : DiffUtil.ItemCallback<QuestionStateAdapterItem>() {

    override fun areItemsTheSame(oldItem: QuestionStateAdapterItem, newItem: QuestionStateAdapterItem): Boolean = when {
        oldItem is QuestionStateAdapterItem.QuestionStateAnswer && newItem is QuestionStateAdapterItem.QuestionStateAnswer -> {
            oldItem.title == newItem.title
        }
        oldItem is QuestionStateAdapterItem.QuestionStateTitle && newItem is QuestionStateAdapterItem.QuestionStateTitle -> {
            oldItem.text == newItem.text
        }
        oldItem is QuestionStateAdapterItem.QuestionStateRateButtons && newItem is QuestionStateAdapterItem.QuestionStateRateButtons -> {
            // The rate-button row has no identifying field, so an old row and a new row are always
            // the same entry.
            true
        }
        else -> false
    }

    /**
     * Contents are compared with the items' equals, so any changed field, such as isSelected,
     * rebinds that row.
     */
    override fun areContentsTheSame(oldItem: QuestionStateAdapterItem, newItem: QuestionStateAdapterItem): Boolean =
        oldItem == newItem
}
