/*
 * Receives FeedbackFormView events: an option pick, then send or close, each carrying the selected
 * option and the typed comment.
 */
package kz.albevo.kolesadesign.feedback

import kz.albevo.kolesadesign.feedback.model.FeedbackFormResultData
import kz.albevo.kolesadesign.feedback.model.FeedbackFormViewData

interface FeedbackFormListener {

    fun onItemClick(item: FeedbackFormViewData)

    fun onSendClick(resultData: FeedbackFormResultData)

    fun onCloseClick(resultData: FeedbackFormResultData)
}
