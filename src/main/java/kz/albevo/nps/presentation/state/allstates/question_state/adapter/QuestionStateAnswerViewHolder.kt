/*
 * Shows one answer option as a TextView and reports clicks through its Callback along with its
 * adapter position. The background and end drawable come from two flags on the bound item. The
 * look when a comment is required is checked before the look when the answer is selected. The
 * holder keeps the last bound item so the click listener set in init can pass it on.
 */
package kz.albevo.nps.presentation.state.allstates.question_state.adapter

import android.view.View
import android.widget.TextView

import kz.albevo.kolesadesign.R
import kz.albevo.nps.presentation.state.allstates.question_state.model.QuestionStateAdapterItem
import kz.albevo.sdk.util.extension.view.hideDrawables
import kz.albevo.sdk.util.extension.view.setBackground
import kz.albevo.sdk.util.extension.view.setDrawableEnd

internal class QuestionStateAnswerViewHolder(
    private val view: View,
    private val callback: Callback
) : BaseQuestionStateViewHolder<QuestionStateAdapterItem.QuestionStateAnswer>(view) {

    /**
     * Assigned only in bind, so a click that arrives before the first bind would throw
     * UninitializedPropertyAccessException.
     */
    lateinit var item: QuestionStateAdapterItem.QuestionStateAnswer

    init {
        view.setOnClickListener {
            callback.onAnswerClicked(adapterPosition, item)
        }
    }

    override fun bind(listItem: QuestionStateAdapterItem.QuestionStateAnswer) {
        // A root that is not a TextView returns early, before item is assigned.
        val textView = (view as? TextView) ?: return
        textView.text = listItem.title
        item = listItem
        // A comment-required answer always gets the white background and arrow, even when it is
        // also selected; for example, an item with isCommentRequired = true and isSelected = true
        // shows the arrow, not the check mark.
        if (listItem.isCommentRequired) {
            textView.setBackground(R.color.white)
            textView.setDrawableEnd(R.drawable.ic_arrow_small_right)
        } else if (listItem.isSelected) {
            textView.setBackground(R.color.white_darker)
            textView.setDrawableEnd(R.drawable.ic_ok_big_blue)
        } else {
            textView.setBackground(R.color.white)
            textView.hideDrawables()
        }
    }

    interface Callback {
        fun onAnswerClicked(index: Int, answer: QuestionStateAdapterItem.QuestionStateAnswer)
    }
}
