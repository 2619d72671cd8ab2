/*
 * Lists the attach screens; AttachActivity reads one by its name from the intent.
 */
package kz.albevo.message.conversation.attach.presentation

internal enum class AttachType {
    OwnAdvert,
    Location
}
