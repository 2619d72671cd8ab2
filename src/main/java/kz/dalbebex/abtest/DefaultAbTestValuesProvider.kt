/*
 * Serializes the fetcher entries whose key starts with the A/B prefix and whose value holds only
 * letters, digits, underscore, dot or hyphen. An empty string is returned when serialization
 * yields null.
 */
package kz.dalbebex.abtest

import com.fasterxml.jackson.databind.ObjectMapper

import kz.albevo.fetcher.Fetcher
import kz.albevo.sdk.util.objectmapper.writeValueAsStringSafely

open class DefaultAbTestValuesProvider(
    private val fetcher: Fetcher,
    private val objectMapper: ObjectMapper
) : AbTestValuesProvider {

    override fun getAbTestValuesJson(): String =
        fetcher.getAll()
            .filter { it.key.startsWith(AB_TEST_PREFIX) }
            .filter { it.value.matches(REGEX_AB_TEST_VALID_VALUES) }
            .let { objectMapper.writeValueAsStringSafely(it) }
            ?: ""

}
