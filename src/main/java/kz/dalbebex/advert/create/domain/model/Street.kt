/*
 * Holds a street name with an optional description, null by default.
 */
package kz.dalbebex.advert.create.domain.model

data class Street(
    val name: String,
    val description: String? = null)
