package kz.dalbebex.post.domain.parameters

/**
 * One choice of a select-type parameter: the key sent to the server, the text shown and the text
 * of its icon (empty when it has none).
 */
data class ParameterValue(
    val key: String,
    val value: String,
    val iconText: String
)
