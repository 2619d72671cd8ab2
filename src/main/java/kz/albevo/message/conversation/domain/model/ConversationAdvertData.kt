/*
 * Serializable advert snapshot for a conversation; serializing it also needs the Price instance to
 * be Serializable.
 */
package kz.albevo.message.conversation.domain.model

import java.io.Serializable
import kz.albevo.sdk.util.domain.model.price.Price

data class ConversationAdvertData(
    val advertTitle: String,
    val advertId: Long,
    val categoryId: Long,
    val ownerId: Long,
    val advertPrice: Price,
    val firstImagePath: String?,
    val advertAnalyticsModelSerialized: String? = null,
) : Serializable
