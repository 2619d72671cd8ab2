/*
 * Callback through which a tapped feedback-form row reports its bound option.
 */
package kz.albevo.kolesadesign.feedback.adapter

import kz.albevo.kolesadesign.feedback.model.FeedbackFormViewData

interface FeedbackFormAdapterClickListener {

    fun onItemClick(viewData: FeedbackFormViewData)
}
