/*
 * Creates the fetcher Koin module from the ObjectMapper and a map of remote-config defaults. The
 * defaults come from remote_config_defaults.json, read through JsonNodeReader, and become an empty
 * map when the file or its list can't be read.
 */
package kz.dalbebex.di

import com.fasterxml.jackson.databind.ObjectMapper
import kz.albevo.fetcher.di.FetcherModule
import kz.albevo.sdk.util.extension.serialization.readListSafely
import kz.dalbebex.data.file.JsonNodeReader
import kz.dalbebex.remote.RemoteConfigValue
import org.koin.core.module.Module

private const val REMOTE_CONFIG_DEFAULTS_FILE_NAME = "remote_config_defaults.json"

val fetcherModule: Module = FetcherModule().create(
    { get<ObjectMapper>() },
    { getDefaultValues(get<ObjectMapper>(), get<JsonNodeReader>()) },
)

private fun getDefaultValues(
    objectMapper: ObjectMapper,
    jsonNodeReader: JsonNodeReader,
): Map<String, Any?> {
    val file = jsonNodeReader.read(REMOTE_CONFIG_DEFAULTS_FILE_NAME)
        ?: return emptyMap()
    val remoteConfigValues = objectMapper.readListSafely(
        content = file,
        type = RemoteConfigValue::class.java,
    ) ?: return emptyMap()
    // Null entries are dropped, and with duplicate keys associate keeps the last one, so entries
    // a→1 then a→2 give {a=2}.
    return remoteConfigValues.filterNotNull().associate {
        it.key to it.value
    }
}
