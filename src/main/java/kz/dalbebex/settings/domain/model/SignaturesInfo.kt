/*
 * A URL paired with whether any signatures exist.
 */
package kz.dalbebex.settings.domain.model

data class SignaturesInfo(val url: String, val hasSignatures: Boolean)
