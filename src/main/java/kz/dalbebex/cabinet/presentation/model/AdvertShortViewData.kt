/*
 * Bundles an advert id and storage type with a notification id and tag.
 */
package kz.dalbebex.cabinet.presentation.model

data class AdvertShortViewData(
    val advertId: String,
    val storageType: String,
    val notificationId: Int,
    val notificationTag: String,
)
