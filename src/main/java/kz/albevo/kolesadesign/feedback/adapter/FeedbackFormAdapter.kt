/*
 * Feeds a list of feedback-form options into a RecyclerView. Each row inflates item_feedback_form
 * into a FeedbackFormViewHolder that shares the one click listener given to the adapter. Binding
 * passes the row's FeedbackFormViewData to that holder, and ListAdapter compares submitted lists
 * with FeedbackFormListDiff.
 */
package kz.albevo.kolesadesign.feedback.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import kz.albevo.kolesadesign.R
import kz.albevo.kolesadesign.feedback.model.FeedbackFormViewData

class FeedbackFormAdapter(
    private val adapterClickListener: FeedbackFormAdapterClickListener,
) : ListAdapter<FeedbackFormViewData, FeedbackFormViewHolder>(
    FeedbackFormListDiff()
) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FeedbackFormViewHolder {
        // attachToRoot is false because RecyclerView adds the row view to the parent itself.
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_feedback_form, parent, false)

        return FeedbackFormViewHolder(
            itemView = view,
            adapterClickListener = adapterClickListener,
        )
    }

    override fun onBindViewHolder(holder: FeedbackFormViewHolder, position: Int) {
        getItem(position)?.let {
            holder.bind(it)
        }
    }
}
