/*
 * Archive, delete and live states of an advert message component.
 */
package kz.albevo.message.conversation.messages_list.domain.model

enum class AdvertMessageComponentAdvertStatus {

    Archive,
    Delete,
    Live
}
