/*
 * Jackson maps one conversation entry from a JSON response onto this value class, and decodes the
 * nested member, last message, permissions, reply speed and style objects with their own model
 * classes. Every property is nullable, so a missing or null field becomes null rather than failing
 * the whole parse.
 */
package kz.albevo.message.data.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import kz.albevo.message.data.api.ApiError

/**
 * Keys the server sends that are not listed here are skipped, so added response fields don't break
 * decoding; the permissions object is read under API_CONVERSATION_PERMISSION_KEY.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class ApiConversationData(
        @JsonProperty("id") val id: Long?,
        @JsonProperty("subject") val subject: String?,
        @JsonProperty("advert_id") val advertId: Long?,
        @JsonProperty("other") val other: ApiChatMemberData?,
        @JsonProperty("last_message") val lastMessage: ApiLastMessageData?,
        @JsonProperty("updated_at") val updatedAt: String?,
        @JsonProperty("created_at") val createdAt: String?,
        @JsonProperty("first_unread_message_id") val firstUnreadMessageId: Long?,
        @JsonProperty("first_unread_message_id_other") val firstUnreadMessageIdOther: Long?,
        @JsonProperty("unread_count") val unreadCount: Int?,
        @JsonProperty("blacklist_status") val blackListStatus: Int?,
        @JsonProperty(API_CONVERSATION_PERMISSION_KEY) val conversationPermission: ApiConversationPermission?,
        @JsonProperty("reply_speed") val replySpeed: ApiConversationReplySpeed?,
        @JsonProperty("advert_section_id") val advertSectionId: Long?,
        @JsonProperty("style") val style: ApiConversationStyle?,
        @JsonProperty("is_interlocutor_online") val isOnline: Boolean?,
        @JsonProperty("type") val type: String?,
        @JsonProperty("is_pinned") val isPinned: Boolean?
) : ApiError()
