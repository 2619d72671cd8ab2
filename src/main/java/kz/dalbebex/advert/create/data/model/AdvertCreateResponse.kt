/*
 * Holds the result of creating an advert, with its id, status, photo count, show mode and cabinet
 * status; shouldShowPackageScreen defaults to true.
 */
package kz.dalbebex.advert.create.data.model

import kz.dalbebex.api.response.AdvertStatus
import kz.dalbebex.api.response.PackageShowMode

data class AdvertCreateResponse(
    val advertStatus: AdvertStatus?,
    val advertId: String,
    val photoCount: Int,
    val mode: PackageShowMode?,
    val shouldShowPackageScreen: Boolean = true,
    val cabinetStatus: Int,
)
