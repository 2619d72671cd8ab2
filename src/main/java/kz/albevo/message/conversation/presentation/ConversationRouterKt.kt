/*
 * Intent extra keys that ConversationRouter writes for the conversation screen, and the id that
 * marks a chat without a conversation yet.
 */
package kz.albevo.message.conversation.presentation

const val CONVERSATION_ID_KEY = "conversation_id_key"

/**
 * Value written by the advert variant of ConversationRouter in place of a conversation id.
 */
const val NO_CONVERSATION_ID = -1L

const val ADVERT_KEY = "advert_key"

const val CONVERSATION_KEY = "conversation_key"

const val MESSAGE_SOURCE_KEY = "message_source_key"

const val PREFILLED_INPUT_TEXT_KEY = "prefilled_input_text_key"

const val INITIAL_MESSAGE_TEXT_KEY = "initial_message_text_key"

const val ADVERT_TYPE_IN_ADVERT_LIST_KEY = "advert_type_in_advert_list"

const val CONVERSATION_ADVERT_DATA = "conversation_advert_data"
