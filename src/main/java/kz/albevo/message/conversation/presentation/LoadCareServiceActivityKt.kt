package kz.albevo.message.conversation.presentation

/**
 * Internal because only LoadCareServiceRouter writes it; the result keys stay public for callers.
 */
internal const val MESSAGE_SOURCE_KEY: String = "message_source_key"
const val KEY_CARE_SERVICE_THREAD_ID = "key_care_service_id"
const val KEY_CARE_SERVICE_EXCEPTION = "key_care_service_exception"
