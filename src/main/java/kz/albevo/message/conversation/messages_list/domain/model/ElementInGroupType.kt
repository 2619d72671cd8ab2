/*
 * Positions of a message inside a run of nearby same-direction messages.
 */
package kz.albevo.message.conversation.messages_list.domain.model

enum class ElementInGroupType {

    First,
    Middle,
    Last,
    Single
}
