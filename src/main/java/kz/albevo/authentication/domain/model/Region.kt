package kz.albevo.authentication.domain.model

/**
 * Region of a user; empty id and name when the server sent none.
 */
data class Region(
    val id: String,
    val name: String
)
