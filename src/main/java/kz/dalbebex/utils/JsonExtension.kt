package kz.dalbebex.utils

import org.json.JSONObject

/**
 * [JSONObject] has no methods which return null:
 * to not to use try catches around each "get(tag)" or "optBoolean(tag)" and so on, this method
 * is created
 */
inline fun <reified T : Any?> JSONObject.getOrNull(name: String): T? {
    // Any failure, including a missing key or a failed cast, yields null; the cast is only checked
    // for reified non-generic types.
    try {
        return get(name) as T
    } catch (e: Exception) {
        return null
    }
}

/**
 * Returns null instead of throwing when the text is not valid JSON.
 */
fun createJsonObjectSafely(json: String): JSONObject? {
    return try {
        JSONObject(json)
    } catch (exception: Exception) {
        null
    }
}
