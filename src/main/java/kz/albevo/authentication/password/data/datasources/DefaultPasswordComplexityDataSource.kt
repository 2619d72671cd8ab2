/*
 * Fetches password complexity rules as a JSON string under a fixed key and maps them with Jackson.
 * The first successful result is kept in memory, so later calls skip the fetch; the availability
 * flag is read from the fetcher on every call.
 */
package kz.albevo.authentication.password.data.datasources

import com.fasterxml.jackson.databind.ObjectMapper

import java.io.IOException

import kz.albevo.authentication.password.data.model.PasswordComplexityRegexData
import kz.albevo.fetcher.Fetcher

internal class DefaultPasswordComplexityDataSource(
    private val fetcher: Fetcher,
    private val objectMapper: ObjectMapper
) : PasswordComplexityDataSource {

    private var passwordComplexityRegexDataCache: PasswordComplexityRegexData? = null

    @Throws(IOException::class)
    override fun getPasswordComplexityRegexData(): PasswordComplexityRegexData {
        // The cache is filled only after a successful parse, so a fetch or JSON error propagates
        // and the next call tries again.
        return passwordComplexityRegexDataCache ?: fetcher.getString(PASSWORD_COMPLEXITY_KEY)
            .let { objectMapper.readValue(it, PasswordComplexityRegexData::class.java) }
            .also { passwordComplexityRegexDataCache = it }
    }

    override fun isPasswordComplexityAvailable(): Boolean {
        return fetcher.getBoolean(PASSWORD_COMPLEXITY_AVAILABILITY_KEY)
    }
}
