/*
 * Models one analytics key/value pair that can chain a nested node and serves as its own
 * single-item AnalyticsModel. It can be rendered as a nested map or a flat map, or split into
 * numbered parts when its value is long.
 */
package kz.albevo.analytics.core.domain.model

private const val EMPTY_STRING = ""
private const val BIG_DATA_SEPARATOR = ","
private const val DEFAULT_VALUE_LIMIT = 100

/**
 * [node] - Для того что бы адаптить определенный параметр аналитики под кастомный формат
 */
data class EventParameter @JvmOverloads constructor(
    val key: String,
    val value: String,
    val node: EventParameter? = null,
) : AnalyticsModel {

    override suspend fun getParameters(): List<EventParameter> {
        return listOf(this)
    }

    fun toHierachicalMap(parentKey: String? = null): Map<String, Any> {
        val key = parentKey ?: key
        // This value becomes the node's key: ("a","b") with node ("c","d") gives {a={b=d}}, and
        // "c" is not used.
        return mapOf(key to (node?.toHierachicalMap(value) ?: value) as Any)
    }

    /**
     * The same example gives {a=b, c=d}; a node key equal to an outer key overwrites that outer
     * key.
     */
    fun toLinearMap(): Map<String, String> {
        val map = mutableMapOf(key to value)
        node?.let { nodeParameter ->
            map.putAll(nodeParameter.toLinearMap())
        }
        return map
    }

    /**
     * Разбивает [EventParameter]] на список [EventParameter]
     * В соответствии с ограничением [DEFAULT_VALUE_LIMIT] символов
     */
    fun splitValueByLimit(separator: String = BIG_DATA_SEPARATOR): List<EventParameter> {
        if (value.length < DEFAULT_VALUE_LIMIT) return listOf(this)

        val parts = mutableListOf<String>()
        var currentPart = EMPTY_STRING
        value.split(separator).forEach { subParameter ->
            val separatedValue = when {
                currentPart.isNotEmpty() -> separator + subParameter
                else -> subParameter
            }
            // Pieces are joined greedily up to 100 characters, so a single piece longer than 100
            // still forms one whole part.
            if (currentPart.length + separatedValue.length > DEFAULT_VALUE_LIMIT) {
                if (currentPart.isNotEmpty()) parts += currentPart
                currentPart = subParameter
            } else {
                currentPart += separatedValue
            }
        }
        if (currentPart.isNotEmpty()) {
            parts += currentPart
        }

        // Parts are keyed key_1, key_2 and so on, and they drop the node.
        return parts.mapIndexed { index, value ->
            EventParameter(
                key = "${key}_${index + 1}",
                value = value
            )
        }
    }
}
