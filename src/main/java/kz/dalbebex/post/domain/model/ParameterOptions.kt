/*
 * Wraps a single description string, with data-class equality and copying.
 */
package kz.dalbebex.post.domain.model

data class ParameterOptions(
    val description: String
)
