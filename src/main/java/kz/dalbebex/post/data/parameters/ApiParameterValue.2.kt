package kz.dalbebex.post.data.parameters

import java.util.Locale
import kz.dalbebex.post.domain.parameters.ParameterValue

/**
 * Null fields become empty strings; only the first character of value is upper-cased,
 * locale-independently.
 */
fun ApiParameterValue.toParameterValue() = ParameterValue(
    key = key.orEmpty(),
    value = (value?.replaceFirstChar { it.uppercase(Locale.ROOT) }).orEmpty(),
    iconText = icon.orEmpty()
)
