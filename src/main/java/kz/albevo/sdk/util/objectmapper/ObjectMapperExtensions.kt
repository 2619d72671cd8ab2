/*
 * Wraps Jackson reads and writes so that failures are logged with the offending input and returned
 * as null rather than thrown.
 */
package kz.albevo.sdk.util.objectmapper

import com.fasterxml.jackson.core.JsonParseException
import com.fasterxml.jackson.core.JsonProcessingException
import com.fasterxml.jackson.core.type.TypeReference
import com.fasterxml.jackson.databind.JsonMappingException
import com.fasterxml.jackson.databind.ObjectMapper
import kz.albevo.sdk.util.Logger
import java.io.IOException

private val TAG = Logger.makeLogTag("ObjectMapper")

fun <T> ObjectMapper.readValueSafely(
    value: String,
    type: Class<T>
): T? {
    return try {
        readValue(value, type)
    } catch (ex: Exception) {
        // JsonParseException and JsonMappingException are IOException subtypes, so all
        // IOExceptions log the parse message; any other exception logs the second.
        if (ex is IOException || ex is JsonParseException || ex is JsonMappingException) {
            Logger.e(TAG, "Unable to parse this json: $value")
        } else {
            Logger.e(TAG, "Unnknown exception, retrived json: $value")
        }
        null
    }
}

@Suppress("UNCHECKED_CAST")
fun <T> ObjectMapper.readValueSafely(
    value: String,
    typeReference: TypeReference<*>
): T? {
    return try {
        // Erasure makes this cast unchecked, so a wrong T fails later, where the caller uses the
        // result, not here.
        readValue(value, typeReference) as T
    } catch (ex: Exception) {
        if (ex is IOException || ex is JsonParseException || ex is JsonMappingException) {
            Logger.e(TAG, "Unable to parse this json: $value")
        } else {
            Logger.e(TAG, "Unnknown exception, retrived json: $value")
        }
        null
    }
}

fun ObjectMapper.writeValueAsStringSafely(
    value: Any?
): String? {
    return try {
        writeValueAsString(value)
    } catch (ex: JsonProcessingException) {
        Logger.e(TAG, "Unable to serialize this object: $value")
        null
    }
}
