/*
 * Carries an advert's service result as plain strings: service codes, screen texts, color, image
 * link, price and advert info.
 */
package kz.dalbebex.advert.services.result.domain.model

data class AdvertService(
    val services: List<String>,
    val backgroundColor: String,
    val successTitle: String,
    val successDescription: String,
    val successHintText: String,
    val imageUrl: String,
    val price: String,
    val advertInfo: String
)
