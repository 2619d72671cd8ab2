/*
 * Maps an API chat member to Conversation.ChatMember, passing userId through and replacing each
 * null field with a fixed default. Text fields default to empty strings, bot and canChat to false,
 * and defaultLogo to true.
 */
package kz.albevo.message.data.mapper

import kz.albevo.message.data.model.ApiChatMemberData
import kz.albevo.message.domain.model.Conversation
import kz.albevo.sdk.util.Mapper

class ApiChatMemberMapper : Mapper<ApiChatMemberData, Conversation.ChatMember> {

    override fun map(value: ApiChatMemberData): Conversation.ChatMember {
        with(value) {
            // Arguments are positional, so their order must match the ChatMember constructor.
            return Conversation.ChatMember(
                userId,
                name ?: "",
                profileLogo ?: "",
                supportGuideLink ?: "",
                bot ?: false,
                defaultLogo ?: true,
                canChat ?: false
            )
        }
    }
}
