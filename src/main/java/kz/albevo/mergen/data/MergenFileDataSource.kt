/*
 * Loads mergen-config.json from the app's assets and binds it to MergenResponseModel with Jackson.
 */
package kz.albevo.mergen.data

import android.content.Context

import com.fasterxml.jackson.databind.ObjectMapper

import java.io.IOException
import java.io.InputStream

private const val MERGEN_CONFIG_FILENAME = "mergen-config.json"

internal class MergenFileDataSource(private val objectMapper: ObjectMapper, private val context: Context) {

    fun getMergenConfig(): MergenResponseModel {
        // If opening the asset throws IOException, the error is swallowed and a default model with
        // an empty collection id is returned.
        val jsonConfig = readFileFromAssets(MERGEN_CONFIG_FILENAME) ?: return MergenResponseModel()
        return objectMapper.readValue(jsonConfig, MergenResponseModel::class.java)
    }

    private fun readFileFromAssets(fileName: String): InputStream? = try {
        context.assets.open(fileName)
    } catch (e: IOException) {
        null
    }

}
