/*
 * Wraps ObjectMapper reads and conversions so that parse, mapping and IO failures are logged under
 * one shared tag and returned as null instead of thrown. Callers check for null rather than
 * catching. readList is the only variant that lets conversion errors propagate. treeToValueSafely
 * returns null without logging for mapping errors and lets other processing errors through.
 */
package kz.albevo.sdk.util.extension.serialization

import com.fasterxml.jackson.core.JsonParseException
import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.core.JsonProcessingException
import com.fasterxml.jackson.core.type.TypeReference
import com.fasterxml.jackson.databind.JsonMappingException
import com.fasterxml.jackson.databind.JsonNode
import com.fasterxml.jackson.databind.ObjectMapper
import java.io.File
import java.io.IOException
import java.io.InputStream
import kz.albevo.sdk.util.Logger

/**
 * Returns null if jsonNode cannot be mapped to [type]; other processing errors are rethrown.
 */
@Throws(JsonProcessingException::class)
fun <T> ObjectMapper.treeToValueSafely(jsonNode: JsonNode, type: Class<T>): T? {
    return try {
        // JsonMappingException is a subclass of JsonProcessingException, so only mapping failures
        // are swallowed here, and other processing errors reach the caller.
        treeToValue(jsonNode, type)
    } catch (e: JsonMappingException) {
        null
    }
}

fun ObjectMapper.readTreeSafely(value: String): JsonNode? {
    return try {
        readTree(value)
    } catch (e: JsonProcessingException) {
        // JsonProcessingException extends IOException, so this narrower catch has to come before
        // the broader IOException catch below it.
        Logger.e(TAG, "Failed to read json tree from string $value", e)
        null
    } catch (e: IOException) {
        Logger.e(TAG, "Failed to read json tree from string $value", e)
        null
    }
}

fun ObjectMapper.readTreeSafely(inputStream: InputStream): JsonNode? {
    return try {
        readTree(inputStream)
    } catch (e: JsonProcessingException) {
        Logger.e(TAG, "Failed to read json tree", e)
        null
    } catch (e: IOException) {
        Logger.e(TAG, "Failed to read json tree", e)
        null
    }
}

fun ObjectMapper.readTreeSafely(jsonParser: JsonParser): JsonNode? {
    return try {
        readTree(jsonParser)
    } catch (e: JsonProcessingException) {
        Logger.e(TAG, "Failed to read json tree", e)
        null
    } catch (e: IOException) {
        Logger.e(TAG, "Failed to read json tree", e)
        null
    }
}

fun <T, M> ObjectMapper.readMapSafely(
    content: String,
    keyType: Class<T>,
    valueType: Class<M>
): Map<T, M>? {
    return try {
        readValue(
            content,
            typeFactory.constructMapType(Map::class.java, keyType, valueType)
        )
    } catch (e: JsonParseException) {
        Logger.e(
            TAG,
            "Cannot convert from value $content to map with keyType $keyType and valueType $valueType",
            e
        )
        null
    } catch (e: JsonMappingException) {
        Logger.e(
            TAG,
            "Cannot convert from value $content to map with keyType $keyType and valueType $valueType",
            e
        )
        null
    } catch (e: IOException) {
        Logger.e(
            TAG,
            "Cannot convert from value $content to map with keyType $keyType and valueType $valueType",
            e
        )
        null
    }
}

fun <T> ObjectMapper.readListSafely(content: JsonNode, type: Class<T>): List<T>? {
    return try {
        // convertValue reports conversion failures as IllegalArgumentException, and that is the
        // only exception caught here.
        convertValue(content, typeFactory.constructCollectionType(List::class.java, type))
    } catch (e: IllegalArgumentException) {
        Logger.e(TAG, "Cannot convert from value $content to list with type $type", e)
        null
    }
}

/**
 * Does the same conversion as readListSafely, but an IllegalArgumentException reaches the caller.
 */
fun <T> ObjectMapper.readList(content: JsonNode, type: Class<T>): List<T> {
    return convertValue(content, typeFactory.constructCollectionType(List::class.java, type))
}

fun ObjectMapper.readTreeSafely(file: File): JsonNode? {
    return try {
        readTree(file)
    } catch (e: JsonProcessingException) {
        Logger.e(TAG, "Cannot read json tree from file $file", e)
        null
    } catch (e: IOException) {
        Logger.e(TAG, "Cannot read json tree from file $file", e)
        null
    }
}

fun <T> ObjectMapper.convertValueSafely(fromValue: Any, toValueType: Class<T>): T? {
    return try {
        convertValue(fromValue, toValueType)
    } catch (e: IllegalArgumentException) {
        Logger.e(TAG, "Cannot convert value from $fromValue to $toValueType", e)
        null
    }
}

fun <T> ObjectMapper.convertValueSafely(fromValue: Any, toValueTypeRef: TypeReference<*>): T? {
    return try {
        // The cast is unchecked because of erasure, so a mismatch with T surfaces only when the
        // caller uses the value.
        @Suppress("UNCHECKED_CAST")
        convertValue(fromValue, toValueTypeRef as TypeReference<T>)
    } catch (e: IllegalArgumentException) {
        Logger.e(TAG, "Cannot convert value from $fromValue to typeRef $toValueTypeRef", e)
        null
    }
}

/**
 * A single tag is shared by every log call in this file.
 */
private val TAG = Logger.makeLogTag("ObjectMapper")
