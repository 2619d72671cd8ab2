package kz.albevo.message.domain.model.component

/**
 * Shared default values used where a model field is absent.
 */
const val EMPTY_ID = 0L
const val EMPTY_IMAGE_SIZE = 0
const val EMPTY_OWNER_ID = 0L
const val EMPTY_SIZE = 0
const val EMPTY_STRING = ""
