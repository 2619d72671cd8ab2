/*
 * Input to the send handler. messageSource and userType are required, and type has no default, so
 * callers must pass it, even as null.
 */
package kz.dalbebex.message.analytics.domain.model

import kz.albevo.message.conversation.domain.model.ConversationContentType
import kz.albevo.message.conversation.domain.model.MessageSource

class SendMessageAnalyticsData(
    val messageSource: MessageSource,
    val userType: String,
    val threadId: String? = null,
    val advertSource: String? = null,
    val contentType: ConversationContentType? = null,
    val advertData: AdvertDetailsAnalyticsData? = null,
    val type: String?
)
