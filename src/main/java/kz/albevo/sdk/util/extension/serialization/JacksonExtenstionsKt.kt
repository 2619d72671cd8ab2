/*
 * Returns the child node for fieldKey, or null when the field is absent.
 */
package kz.albevo.sdk.util.extension.serialization

import com.fasterxml.jackson.databind.JsonNode

fun JsonNode.getOrNull(fieldKey: String): JsonNode? {
    return if (has(fieldKey)) {
        this[fieldKey]
    } else {
        null
    }
}
