/*
 * Plain value holding a city, street name and street number as strings.
 */
package kz.dalbebex.post.domain.model

data class Address(
    val city: String,
    val streetName: String,
    val streetNumber: String,
)
