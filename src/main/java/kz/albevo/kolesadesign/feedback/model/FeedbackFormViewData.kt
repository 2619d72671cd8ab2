/*
 * One feedback option: its text, a comment-screen flag and a string resource id.
 */
package kz.albevo.kolesadesign.feedback.model

import androidx.annotation.StringRes

data class FeedbackFormViewData(
    val text: String,
    val shouldShowCommentScreen: Boolean,
    @StringRes val stringResId: Int,
)
