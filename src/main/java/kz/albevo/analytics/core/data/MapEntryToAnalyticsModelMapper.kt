package kz.albevo.analytics.core.data

import kz.albevo.analytics.core.domain.model.AnalyticsModel
import kz.albevo.analytics.core.domain.model.EventParameter
import kz.albevo.analytics.core.extensions.isWhole
import kz.albevo.sdk.util.Mapper

private const val PARAMETER_DELIMITER = ":"
private const val PARAMETER_KEYS_KEY = "keys"
private const val PARAMETER_VALUES_KEY = "values"

internal class MapEntryToAnalyticsModelMapper : Mapper<Map.Entry<String, Any?>, AnalyticsModel?> {

    override fun map(from: Map.Entry<String, Any?>): AnalyticsModel? {
        // A map value goes through the "keys"/"values" fields; if no chain can be built, the whole
        // map's toString becomes the value.
        return if (from.value is Map<*, *>) {
            val parameterKeys = getParameterKeys(from.value as? Map<String, *>)
            val parameterValues = getParameterValues(from.value as? Map<String, *>)
            val eventParameter = transformToParameter(parameterKeys, parameterValues)
            eventParameter ?: EventParameter(from.key, "${from.value}")
        } else {
            // A null scalar value yields no parameter at all.
            from.value?.let { EventParameter(from.key, it.convertValueToString()) }
        }
    }

    // Builds a nested chain where each parameter wraps the previously built one.
    private fun transformToParameter(
        keys: List<String>,
        values: List<String>,
    ): EventParameter? {
        // Keys and values arrive reversed, so the first listed key ends up outermost. Example:
        // keys "a:b", values "1:2" gives a=1 wrapping b=2.
        var eventParameter: EventParameter? = null
        repeat(keys.size) { index ->
            val parameterName = keys[index]
            // Both lists are reversed, so a key's value sits as far from the end as the key does;
            // extra values are dropped, and a key without a value is left out of the chain.
            val parameterValue = values.getOrNull(values.size - keys.size + index)
                ?.convertValueToString() ?: return@repeat

            eventParameter = EventParameter(
                parameterName,
                parameterValue,
                eventParameter,
            )
        }
        return eventParameter
    }

    private fun getParameterKeys(
        eventParameters: Map<String, *>?,
    ): List<String> {
        // A missing "keys" field gives an empty list, which makes transformToParameter return
        // null.
        return eventParameters?.get(PARAMETER_KEYS_KEY)
            ?.toString()
            ?.split(PARAMETER_DELIMITER)
            ?.asReversed() ?: emptyList()
    }

    private fun getParameterValues(eventParameters: Map<String, *>?): List<String> {
        return eventParameters?.get(PARAMETER_VALUES_KEY)
            ?.toString()
            ?.split(PARAMETER_DELIMITER)
            ?.asReversed() ?: emptyList()
    }

    // Whole numbers are written without a fractional part.
    private fun Any.convertValueToString(): String = toString()
        .toDoubleOrNull()
        ?.let { doubleValue ->
            if (doubleValue.isWhole()) {
                // Example: "5.0" becomes "5". toLong keeps whole numbers beyond Int range, such as
                // timestamps.
                doubleValue.toLong().toString()
            } else {
                // Example: "2.50" becomes "2.5"; non-numeric text falls through unchanged.
                doubleValue.toString()
            }
        } ?: toString()
}
