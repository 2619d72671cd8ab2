/*
 * Renders a message's rating component as a rating bar with optional low and high description
 * captions and a time label. onBind runs three steps. bindRatingBar chooses between a filled
 * rating and the empty state, setRatingBarClickListener installs a listener that turns a tapped
 * item into a callback URL, and bindTime passes the time view to MessageTimeRenderDelegate. The
 * firstClick flag is shared between that listener and onUnbind, so a recycled holder can report a
 * click again only after onUnbind has reset it.
 */
package kz.albevo.message.conversation.messages_list.presentation.message_component_view_holders

import android.content.Context
import android.view.ViewGroup
import android.widget.TextView
import kz.albevo.kolesadesign.rating.AnimationRatingBar
import kz.albevo.kolesadesign.rating.RatingItemClickListener
import kz.albevo.message.R
import kz.albevo.message.conversation.messages_list.domain.model.MessageComponentData
import kz.albevo.message.conversation.messages_list.domain.model.MessageData
import kz.albevo.message.conversation.messages_list.presentation.adapter.MessageTimeRenderDelegate
import kz.albevo.message.conversation.messages_list.presentation.message_component_view_holders.base.MessageComponentViewHolder
import kz.albevo.message.domain.model.component.MessageComponentType
import kz.albevo.sdk.util.extension.view.gone
import kz.albevo.sdk.util.extension.view.inflate
import kz.albevo.sdk.util.extension.view.show

internal class MessageRatingComponentViewHolder(
    parentView: ViewGroup,
    private val messageTimeRenderDelegate: MessageTimeRenderDelegate,
    private val ratingClickListener: (String, Context) -> Unit
) : MessageComponentViewHolder<MessageData.Message, MessageComponentData.Rating>(
    parentView.inflate(R.layout.layout_message_rating),
    MessageComponentType.Rating
) {

    // Only the first rating click after binding is reported
    private var firstClick = true
    private val ratingBar: AnimationRatingBar = itemView.findViewById(R.id.layout_message_rating)
    private val lowRatingDescriptionTextView: TextView =
        itemView.findViewById(R.id.layout_message_low_rating_description_text_view)
    private val highRatingDescriptionTextView: TextView =
        itemView.findViewById(R.id.layout_message_high_rating_description_text_view)
    private val timeTextView: TextView = itemView.findViewById(R.id.layout_message_rating_block_time_view)

    override fun onBind(
        messageData: MessageData.Message,
        messageComponentData: MessageComponentData.Rating,
        position: Int
    ) {
        bindRatingBar(messageComponentData)
        setRatingBarClickListener(messageComponentData)
        bindTime(messageData, messageComponentData)
    }

    override fun onUnbind() {
        // Resetting here rather than in onBind means a holder reused for another message can
        // report a click again, while onBind leaves the flag as it is.
        firstClick = true
        super.onUnbind()
    }

    private fun bindRatingBar(messageComponentData: MessageComponentData.Rating) {
        // A non-null rating shows that value on the bar, and both captions are hidden by passing
        // null. With no rating the bar is reset and the captions show whatever non-empty text the
        // component carries.
        if (messageComponentData.rating != null) {
            ratingBar.setRating(messageComponentData.rating)

            initRatingScoreText(lowRatingDescriptionTextView, null)
            initRatingScoreText(highRatingDescriptionTextView, null)
        } else {
            ratingBar.resetRating()

            initRatingScoreText(lowRatingDescriptionTextView, messageComponentData.lowRatingDescription)
            initRatingScoreText(highRatingDescriptionTextView, messageComponentData.highRatingDescription)
        }
    }

    private fun initRatingScoreText(textView: TextView, textValue: String?) {
        // Null and empty text are treated alike and hide the view.
        if (textValue.isNullOrEmpty()) {
            textView.gone()
        } else {
            textView.text = textValue
            textView.show()
        }
    }

    private fun setRatingBarClickListener(messageComponentData: MessageComponentData.Rating) {
        // A new listener object is created on each bind and captures this bind's component data.
        ratingBar.setRatingItemClickListener(object : RatingItemClickListener {
            override fun onRatingItemClicked(position: Int) {
                // Without a ratingUrl the click is ignored and firstClick stays true, so it does
                // not use up the one reported click.
                val ratingUrl = messageComponentData.ratingUrl ?: return
                if (!firstClick) {
                    return
                }

                // position + 1 turns the item index into the rating value; for example, position 2
                // appends &rating=3. The parameter is joined with &, so ratingUrl is expected to
                // contain a query part already.
                val callbackUrl = "$ratingUrl&rating=${position + 1}"
                ratingClickListener.invoke(callbackUrl, ratingBar.context)
                // The flag is cleared only after the callback returns, so if the callback throws,
                // the flag stays true.
                firstClick = false
            }
        })
    }

    private fun bindTime(messageData: MessageData.Message, componentData: MessageComponentData.Rating) {
        // When showDate is false the time view is hidden and the delegate is not called at all.
        if (!componentData.showDate) {
            timeTextView.gone()
            return
        } else {
            messageTimeRenderDelegate.bind(
                time = messageData.createdAt,
                isRead = messageData.isRead,
                isPending = messageData.isPending,
                isError = messageData.isError,
                shouldShowTime = shouldShowTime(componentData),
                messageDirectionType = messageData.messageDirectionType,
                textView = timeTextView
            )
        }
    }

}
