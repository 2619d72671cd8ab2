/*
 * Collects an advert's category id, price, title and first image path, and only the image path may
 * be null.
 */
package kz.albevo.message.conversation.presentation.model

import kz.albevo.sdk.util.domain.model.price.Price

data class SendMessageDelegateData(
    val categoryId: Long,
    val advertPrice: Price,
    val advertTitle: String,
    val firstImagePath: String?
)
