/*
 * Pairs the display text of a parameter with the URL of its icon.
 */
package kz.dalbebex.advert.details.domain.model

data class AdvertParameter(
    val text: String,
    val iconUrl: String,
)
