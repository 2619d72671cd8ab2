package kz.albevo.sdk.util.extension

/**
 * Safely convert String to enum type
 * */
inline fun <reified T : Enum<T>> enumValueOrNull(name: String): T? {
    // Unknown or differently cased names yield null instead of throwing.
    return runCatching { enumValueOf<T>(name) }.getOrNull()
}
