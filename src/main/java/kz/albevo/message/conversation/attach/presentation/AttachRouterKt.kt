/*
 * Intent extra keys for the attach type and the results, plus an any-file MIME pattern.
 */
package kz.albevo.message.conversation.attach.presentation

const val ATTACH_TYPE_KEY = "attach_type"

const val LOCATION_RESULT_KEY = "location_result"

const val OWN_ADVERT_LIST_RESULT_KEY = "own_advert_list_result"

internal const val ALL_TYPE_OF_FILE = "*/*"
