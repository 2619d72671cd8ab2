/*
 * Holds advert and status display values; unlike the result model, it is not Parcelable and stores
 * its background color as an Int.
 */
package kz.dalbebex.advert.services.result.presentation.model

data class AdvertStatusViewData(
    val advertPrice: String,
    val advertTitle: String,
    val advertSubtitle: String,
    val advertContainerBackgroundColor: Int,
    val statusTitle: String,
    val statusSubtitle: String,
    val statusHint: String,
    val serviceIconsResIds: List<Int>,
    val statusIconResId: Int,
    val isTorgEnabled: Boolean
)
