package kz.albevo.kolesadesign.feedback.adapter

import androidx.recyclerview.widget.DiffUtil

import kz.albevo.kolesadesign.feedback.model.FeedbackFormViewData

/**
 * Rows are matched by their string resource, which identifies the answer option.
 */
class FeedbackFormListDiff : DiffUtil.ItemCallback<FeedbackFormViewData>() {
    override fun areItemsTheSame(oldItem: FeedbackFormViewData, newItem: FeedbackFormViewData): Boolean {
        return oldItem.stringResId == newItem.stringResId
    }

    override fun areContentsTheSame(oldItem: FeedbackFormViewData, newItem: FeedbackFormViewData): Boolean {
        return oldItem == newItem
    }
}
