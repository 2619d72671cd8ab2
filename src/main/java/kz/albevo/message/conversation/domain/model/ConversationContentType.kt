/*
 * Analytics content kinds, each carrying the string reported for it.
 */
package kz.albevo.message.conversation.domain.model

enum class ConversationContentType(val value: String) {
    Advert("advert"),
    Text("text"),
    TextAdvert("text_advert"),
    Audio("audio"),
    AudioAdvert("audio_advert"),
    Map("map"),
    Photo("photo"),
    Rating("rating_score")
}
