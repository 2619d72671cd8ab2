/*
 * A Parameter case that pairs two TextField entries, first and second, as one entry.
 */
package kz.dalbebex.post.presentation.model

data class TextGroup(
    val first: TextField,
    val second: TextField
) : Parameter()
