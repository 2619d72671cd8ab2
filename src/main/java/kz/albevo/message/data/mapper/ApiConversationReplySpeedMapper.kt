/*
 * Copies the non-null fields of an API reply speed onto a freshly constructed
 * ConversationReplySpeed, so absent fields keep that class's defaults.
 */
package kz.albevo.message.data.mapper

import kz.albevo.message.data.model.ApiConversationReplySpeed
import kz.albevo.message.domain.model.ConversationReplySpeed
import kz.albevo.sdk.util.Mapper

class ApiConversationReplySpeedMapper : Mapper<ApiConversationReplySpeed, ConversationReplySpeed> {

    override fun map(value: ApiConversationReplySpeed): ConversationReplySpeed {
        return ConversationReplySpeed().apply {
            value.speed?.let { speed = it }
            // An empty text is skipped as well, leaving the default text in place.
            value.text?.let { if (it.isNotEmpty()) text = it }
            value.phones?.let { phones = it }
        }
    }
}
