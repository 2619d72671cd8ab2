/*
 * Generic base for question list view holders, so one adapter can hold all three item kinds.
 * Subclasses override bind, and the default bind leaves the view unchanged.
 */
package kz.albevo.nps.presentation.state.allstates.question_state.adapter

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import kz.albevo.nps.presentation.state.allstates.question_state.model.QuestionStateAdapterItem

open class BaseQuestionStateViewHolder<T : QuestionStateAdapterItem> constructor(itemView: View) :
    RecyclerView.ViewHolder(itemView) {

    open fun bind(listItem: T) {
        //default or empty implementation
    }
}
