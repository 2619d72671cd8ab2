/*
 * Groups an advert id and its nullable component status with optional storage, click source and
 * URI, all defaulting to null.
 */
package kz.albevo.message.conversation.presentation.model

import java.net.URI

import kz.albevo.message.conversation.messages_list.domain.model.AdvertMessageComponentAdvertStatus

data class AdvertParameters(
    val advertId: Long,
    val advertMessageComponentAdvertStatus: AdvertMessageComponentAdvertStatus?,
    val storage: String? = null,
    val clickSource: String? = null,
    val uri: URI? = null
)
