/*
 * Holds one displayed identifier as a title and its text value.
 */
package kz.albevo.devoptions.identifiers.domain.model

data class IdentifierData(
    val title: String,
    val value: String
)
