/*
 * Forwards a rating click to the presenter, together with the rating id and the caller's Context.
 */
package kz.albevo.message.conversation.presentation

import android.content.Context

internal class RatingClickCallback(
    private val presenter: ConversationContract.Presenter
) : (String, Context) -> Unit {
    override fun invoke(id: String, context: Context) {
        presenter.onRatingClicked(id, context)
    }
}
