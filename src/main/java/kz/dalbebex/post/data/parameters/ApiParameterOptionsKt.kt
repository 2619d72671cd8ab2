@file:JvmName("ApiParameterOptionsKt")

package kz.dalbebex.post.data.parameters

import kz.dalbebex.post.domain.model.ParameterOptions

/**
 * Returns null when description is null, so callers never get options without a description.
 */
fun ApiParameterOptions.toOptions(): ParameterOptions? {
    if (this.description == null) return null
    return ParameterOptions(description)
}
