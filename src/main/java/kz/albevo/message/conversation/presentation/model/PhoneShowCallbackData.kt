/*
 * Carries the thread, advert and optional location details for a phone-show callback; every field
 * is nullable, and only location has a default, null.
 */
package kz.albevo.message.conversation.presentation.model

import kz.albevo.message.conversation.domain.model.ConversationAdvertData

data class PhoneShowCallbackData(
    val threadId: String?,
    val advertSource: String?,
    val advertTypeInAdvertList: String?,
    val phoneViewsAdvertId: Long?,
    val advertId: Long?,
    val advertData: ConversationAdvertData?,
    val location: String? = null
)
