package kz.albevo.message.di

/**
 * Public keys used for named definitions or properties; renaming breaks lookups that use the same
 * string elsewhere.
 */
const val ACTION_BUTTON_KEY = "action_button"
const val FILE_PROVIDER_AUTHORITIES_KEY = "file_provider_authorities"
const val SAVED_SEARCH_KEY = "saved_search"
const val WEB_SOCKET_ENDPOINT_PROPERTY = "web_socket_endpoint_property"
const val WEB_SOCKET_ENDPOINT_V2_PROPERTY = "web_socket_endpoint_v2_property"

private const val LOCALE_REPOSITORY_KEY = "locale_repository"

private const val AUDIO_FILES_CACHE = "audio_files_cache"
private const val AUDIO_CACHE_DIR = "audio"

/**
 * MIME types accepted as message attachments; matching is by exact string.
 */
val MESSAGE_VALID_TYPES_OF_FILE = arrayOf(
    "video/quicktime",
    "application/msword",
    "application/vnd.ms-excel",
    "application/pdf",
    "application/vnd.openxmlformats-officedocument.wordprocessingml.document",
    "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet",
    "video/mp4"
)
