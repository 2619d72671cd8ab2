/*
 * Pairs an advert list with a totalCount stored apart from the list's size.
 */
package kz.albevo.message.conversation.attach.advert.domain.model

import java.io.Serializable

data class OwnAdvertListData (val items: List<OwnAdvertData>, val totalCount: Int): Serializable
