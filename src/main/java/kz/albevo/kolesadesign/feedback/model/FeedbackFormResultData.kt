/*
 * Chosen option, possibly none, plus a comment; empty only when both are absent.
 */
package kz.albevo.kolesadesign.feedback.model

data class FeedbackFormResultData(
    val selectedItem: FeedbackFormViewData?,
    val comment: String,
) {

    fun isEmpty() = selectedItem == null && comment.isEmpty()
}
