/*
 * Loads a JSON tree by file name, where null means it could not be read.
 */
package kz.dalbebex.data.file

import com.fasterxml.jackson.databind.JsonNode

interface JsonNodeReader {

    fun read(fileName: String): JsonNode?
}
