/*
 * Lists item kinds; Image, Audio and Location have no matching MessageData subclass.
 */
package kz.albevo.message.conversation.messages_list.domain.model

enum class MessageDataType {
    Message,
    Image,
    Audio,
    Location,
    SeparatorDate,
    SeparatorNewMessages
}
