/*
 * Enumerates message sources, each with a fixed lowercase string.
 */
package kz.albevo.message.conversation.presentation.model

enum class MessageSource(val value: String) {
    FromAdvert(value = "advert"),
    FromCabinet(value = "cabinet"),
    FromPush(value = "push"),
    Comment(value = "comment"),
    Profile(value = "profile")
}
