/*
 * Holds a photo URL and a mutable calling flag that defaults to false.
 */
package kz.dalbebex.complex.domain.model

data class ComplexPhoto(val url: String, var isCallingEnabled: Boolean = false)
