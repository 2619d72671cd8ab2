/*
 * One advert's ids, with nullable title, price and photo path; Serializable.
 */
package kz.albevo.message.conversation.attach.advert.domain.model

import java.io.Serializable

data class OwnAdvertData (val advertId: Int, val sectionId: Int, val title: String?, val price: String?, val photoPath: String?): Serializable
