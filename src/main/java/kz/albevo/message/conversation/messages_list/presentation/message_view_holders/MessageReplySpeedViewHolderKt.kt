/*
 * Location tag sent with call clicks from the reply-speed row.
 */
package kz.albevo.message.conversation.messages_list.presentation.message_view_holders

internal const val LOCATION_PARAM = "response_time"
