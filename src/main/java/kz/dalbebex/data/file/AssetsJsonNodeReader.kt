/*
 * Reads a JSON file from the app's assets into a Jackson tree. A failure to open the file is
 * logged and returns null. The stream is closed by use once parsing finishes.
 */
package kz.dalbebex.data.file

import android.content.Context

import com.fasterxml.jackson.databind.JsonNode
import com.fasterxml.jackson.databind.ObjectMapper

import java.io.IOException
import java.io.InputStream

import kz.albevo.sdk.util.Logger
import kz.albevo.sdk.util.extension.serialization.readTreeSafely

class AssetsJsonNodeReader(
    private val context: Context,
    private val objectMapper: ObjectMapper
) : JsonNodeReader {

    override fun read(fileName: String): JsonNode? {
        return readFileFromAssets(fileName)?.use { objectMapper.readTreeSafely(it) }
    }

    private fun readFileFromAssets(fileName: String): InputStream? {
        return try {
            context.assets.open(fileName)
        } catch (e: IOException) {
            // Only IOException is caught, and only the file name is logged, not the exception.
            Logger.e(TAG, "Failed to open $fileName from assets")
            null
        }
    }
}
