/*
 * Builds a domain Conversation from an API conversation that may itself be null. Each non-null
 * field is copied into a Conversation.Builder, and the nested member, permission, reply speed and
 * style objects go through their own mappers. A null field leaves its setter uncalled, so the
 * builder's default stands. A null input therefore still yields a Conversation built entirely from
 * defaults.
 */
package kz.albevo.message.data.mapper

import kz.albevo.message.data.model.ApiConversationData
import kz.albevo.message.domain.model.Conversation
import kz.albevo.message.domain.model.message.MessageType

/**
 * Convert api layer object to Domain layer object
 */
class ApiConversationMapper(
    private val apiConversationPermissionMapper: ApiConversationPermissionMapper,
    private val apiChatMemberMapper: ApiChatMemberMapper,
    private val apiConversationReplySpeedMapper: ApiConversationReplySpeedMapper,
    private val apiConversationStyleMapper: ApiConversationStyleMapper,
) {

    fun map(value: ApiConversationData?): Conversation {
        return with(Conversation.Builder()) {
            value?.id?.let { setId(it) }
            value?.subject?.let { setSubject(it) }
            value?.advertId?.let { setAdvertId(it) }
            value?.other?.let { setOther(apiChatMemberMapper.map(it)) }
            // The last message is not kept as an object. Its id, text, other flag and type become
            // four separate builder fields, each set only when present.
            value?.lastMessage?.let {
                it.id?.let { id -> setLastMessageId(id) }
                it.text?.let { text -> setLastMessageText(text) }
                it.isOther?.let { isOther -> setLastMessageOther(isOther) }
                // The raw type value is resolved through MessageType.findByValue.
                it.type?.let { type -> setLastMessageType(MessageType.findByValue(type)) }
            }
            value?.firstUnreadMessageId?.let { setFirstUnreadMessageId(it) }
            value?.firstUnreadMessageIdOther?.let { setFirstUnreadOtherMessageId(it) }
            value?.unreadCount?.let { setUnreadMessagesCount(it) }
            value?.updatedAt?.let { setUpdatedAt(it) }
            value?.createdAt?.let { setCreatedAt(it) }
            value?.blackListStatus?.let { setBlockStatus(it) }
            // Nested objects are mapped only when present; otherwise the builder keeps its own
            // permission and reply speed.
            value?.conversationPermission?.let { setConversationPermission(apiConversationPermissionMapper.map(it)) }
            value?.replySpeed?.let { setConversationReplySpeed(apiConversationReplySpeedMapper.map(it)) }
            value?.advertSectionId?.let { setAdvertSectionId(it) }
            value?.isOnline?.let { setIsOnline(it) }
            // Color.parseColor inside the style mapper throws IllegalArgumentException on an
            // unparseable background string, which ends this whole map call.
            value?.style?.let { setConversationStyle(apiConversationStyleMapper.map(it)) }
            value?.type?.let { setType(it) }
            value?.isPinned?.let { setPinned(it) }
            return build()
        }
    }
}
