/*
 * Declares how a map point is found for a selected region: its full name, a Region with
 * coordinates, a GeoPoint search, and whether the point was set on the map.
 */
package kz.dalbebex.advert.create.domain

import kz.dalbebex.api.response.Response
import kz.dalbebex.map.domain.model.GeoPoint
import kz.dalbebex.objects.Region

interface GettingMapObjectPointUseCase {

    suspend fun searchMapPoint(selectedRegion: Region, fullSelectedRegion: String): Response<GeoPoint>

    fun setGeoPoint(isSetByMap: Boolean)

    suspend fun getFullSelectedRegion(
        selectedRegion: Region
    ): String

    suspend fun getRegionWithCoordinates(
        selectedRegion: Region
    ): Region
}
