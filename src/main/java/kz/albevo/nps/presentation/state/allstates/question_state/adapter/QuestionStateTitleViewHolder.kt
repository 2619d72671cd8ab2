/*
 * Binds a title item by setting its text on the root TextView. A root of any other view type is
 * left unchanged.
 */
package kz.albevo.nps.presentation.state.allstates.question_state.adapter

import android.view.View
import android.widget.TextView

import kz.albevo.nps.presentation.state.allstates.question_state.model.QuestionStateAdapterItem

internal class QuestionStateTitleViewHolder(private val view: View) : BaseQuestionStateViewHolder<QuestionStateAdapterItem.QuestionStateTitle>(view) {

    override fun bind(listItem: QuestionStateAdapterItem.QuestionStateTitle) {
        val textView = (view as? TextView) ?: return
        textView.text = listItem.text
    }
}
