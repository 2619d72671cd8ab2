/*
 * Carries the title, Geocoder and start region point to the view model as one Koin parameter.
 */
package kz.dalbebex.advert.create.presentation.map

import android.location.Geocoder

import kz.dalbebex.advert.create.presentation.map.model.RegionGeoPoint

data class PostAdvertMapTransferData(
    val title: String,
    val geocoder: Geocoder,
    val regionGeoPoint: RegionGeoPoint
)
