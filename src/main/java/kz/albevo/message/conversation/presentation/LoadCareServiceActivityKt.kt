/*
 * Extra keys under which LoadCareServiceActivity returns either the care-service thread id or the
 * exception.
 */
package kz.albevo.message.conversation.presentation

const val KEY_CARE_SERVICE_THREAD_ID = "key_care_service_id"
const val KEY_CARE_SERVICE_EXCEPTION = "key_care_service_exception"
